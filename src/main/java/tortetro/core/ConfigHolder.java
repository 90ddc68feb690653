/*
 * Holds one shared static EmptyMarker reference, which this class never sets.
 */
package tortetro.core;

public final class ConfigHolder {
    public static EmptyMarker instance;
}
