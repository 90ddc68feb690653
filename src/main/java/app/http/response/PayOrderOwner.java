package app.http.response;

/**
 * Empty type; PayOrderCallback stores an instance but never reads it.
 */
public final class PayOrderOwner {
}
