package starter;

import android.app.Application;

import valredex.SdkInitializer;

/**
 * Makes sure the SDK's application-level setup has run before the one-key auth page is used.
 */
public final class SdkStarter {
    public final Application application;

    public SdkStarter(Application application) {
        this.application = application;
    }

    /**
     * Runs SdkInitializer.init once for the application; later calls find it done and return.
     */
    public void start() {
        if (SdkInitializer.application == null) {
            SdkInitializer.init(application);
        }
    }
}
