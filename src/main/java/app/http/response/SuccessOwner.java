package app.http.response;

/**
 * Empty type; SuccessCallback stores an instance but never reads it.
 */
public final class SuccessOwner {
}
