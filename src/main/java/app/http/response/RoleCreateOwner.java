package app.http.response;

/**
 * Empty type; RoleCreateResultCallback stores an instance but never reads it.
 */
public final class RoleCreateOwner {
}
