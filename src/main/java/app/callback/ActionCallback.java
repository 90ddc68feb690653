/*
 * Callback interface with one method, invoke, which takes no arguments and returns nothing.
 */
package app.callback;

public interface ActionCallback {
    void invoke();
}
