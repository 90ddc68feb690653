/*
 * Empty marker type that BaseResultHandler stores but does not read.
 */
package app.http.response;

public final class ResponseOwner {
}
