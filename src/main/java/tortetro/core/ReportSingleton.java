package tortetro.core;

public final class ReportSingleton {
    /**
     * Static holder with no code in this class that sets it.
     */
    public static ReportSingleton instance;
}
