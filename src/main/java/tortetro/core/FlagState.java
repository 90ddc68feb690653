/*
 * Holds one public boolean, false by default, beside a static instance field the class never
 * assigns.
 */
package tortetro.core;

public final class FlagState {
    public static FlagState instance;

    public boolean enabled = false;
}
