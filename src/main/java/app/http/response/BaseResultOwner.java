/*
 * Declares no members; BaseResultCallback takes an instance as its owner.
 */
package app.http.response;

public final class BaseResultOwner {
}
