package app.http.response;

/**
 * Empty type; DouYinAgreeResultCallback stores an instance but never reads it.
 */
public final class DouYinAgreeOwner {
}
