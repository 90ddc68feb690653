/*
 * Declares a public static, mutable slot for one shared SharedInstance.
 */
package app.holder;

public final class SharedInstance {
    public static SharedInstance instance;
}
