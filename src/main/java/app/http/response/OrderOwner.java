/*
 * Declares no members; OrderCallback takes an instance as its owner.
 */
package app.http.response;

public final class OrderOwner {
}
