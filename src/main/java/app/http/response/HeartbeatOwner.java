/*
 * Empty marker type that HeartbeatConfigHandler stores but does not read.
 */
package app.http.response;

public final class HeartbeatOwner {
}
