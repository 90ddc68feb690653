package tortetro.core;

public final class ProfileSingleton {
    /**
     * Static holder with no code in this class that sets it.
     */
    public static ProfileSingleton instance;
}
