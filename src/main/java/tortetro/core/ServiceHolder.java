/*
 * Holds one shared static ServiceHolder reference, which this class never sets.
 */
package tortetro.core;

public final class ServiceHolder {
    public static ServiceHolder instance;
}
