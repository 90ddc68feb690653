package tortetro.core;

/**
 * Has no members of its own beyond the shared instance, which SdkBootstrap.initSdk creates when
 * absent.
 */
public final class StateHolder {
    public static StateHolder instance;

    public static StateHolder getInstance() {
        if (instance == null) {
            instance = new StateHolder();
        }
        return instance;
    }

    /**
     * Drops the shared instance, so the next initSdk or login creates a fresh one.
     */
    public final void clearAll() {
        instance = null;
    }
}
