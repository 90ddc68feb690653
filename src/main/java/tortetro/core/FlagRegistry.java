package tortetro.core;

public final class FlagRegistry {
    public static FlagRegistry instance;

    public boolean enabled = false;

    public static FlagRegistry getInstance() {
        if (instance == null) {
            instance = new FlagRegistry();
        }
        return instance;
    }
}
