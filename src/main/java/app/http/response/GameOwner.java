/*
 * Declares no members; GameOrderCallback takes an instance as its owner.
 */
package app.http.response;

public final class GameOwner {
}
