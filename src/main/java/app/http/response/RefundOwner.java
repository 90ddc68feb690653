package app.http.response;

/**
 * Empty type; RefundCallback stores an instance but never reads it.
 */
public final class RefundOwner {
}
