/*
 * Declares no members; AuthCallback takes an instance as its owner.
 */
package app.http.response;

public final class CodeOwner {
}
