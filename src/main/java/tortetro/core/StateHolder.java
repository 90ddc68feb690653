package tortetro.core;

/**
 * Has no members of its own beyond the shared instance, which SdkBootstrap.initSdk creates when
 * absent.
 */
public final class StateHolder {
    public static StateHolder instance;
}
