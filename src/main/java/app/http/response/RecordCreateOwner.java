package app.http.response;

/**
 * Empty type; RecordCreateResultCallback stores an instance but never reads it.
 */
public final class RecordCreateOwner {
}
