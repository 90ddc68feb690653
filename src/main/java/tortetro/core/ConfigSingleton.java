/*
 * Declares only a public static instance slot, with no other state.
 */
package tortetro.core;

public final class ConfigSingleton {
    public static ConfigSingleton instance;
}
