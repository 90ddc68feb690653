/*
 * Empty marker type that CountResultHandler stores but does not read.
 */
package app.http.response;

public final class CountOwner {
}
