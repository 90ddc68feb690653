package tortetro.core;

public final class SessionSingleton {
    /**
     * Static holder with no code in this class that sets it.
     */
    public static SessionSingleton instance;
}
