/*
 * Declares no members; UserInfoCallback takes an instance as its owner.
 */
package app.http.response;

public final class UserInfoOwner {
}
