/*
 * Declares no members; AgeCallback takes an instance as its owner.
 */
package app.http.response;

public final class AgeOwner {
}
