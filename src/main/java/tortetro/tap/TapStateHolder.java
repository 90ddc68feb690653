/*
 * Holds one lazily created shared instance; the class has no state or behavior beyond getInstance.
 */
package tortetro.tap;

public final class TapStateHolder {
    public static TapStateHolder instance;
    public static synchronized TapStateHolder getInstance() {
        if (instance == null) {
            instance = new TapStateHolder();
        }
        return instance;
    }

}
