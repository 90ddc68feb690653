/*
 * Empty abstract base class that declares no fields or methods.
 */
package app.callback;

public abstract class AbstractSdkModule {
}
