/*
 * Shares one lazily created instance whose enabled flag starts false until a caller sets it.
 */
package tortetro.core;

public final class CombineModeFlag {
    public static CombineModeFlag instance;

    public boolean enabled = false;

    public static CombineModeFlag getInstance() {
        if (instance == null) {
            instance = new CombineModeFlag();
        }
        return instance;
    }
}
