/*
 * ActionCallback that calls requestConfig on its ConfigManager when invoked;
 * ConfigRetryDialogListener schedules it as a delayed retry.
 */
package tortetro.core;

import app.callback.ActionCallback;

public final class ConfigRetryCallback implements ActionCallback {
    public final ConfigManager owner;

    public ConfigRetryCallback(ConfigManager configManager) {
        this.owner = configManager;
    }

    @Override
    public final void invoke() {
        this.owner.requestConfig();
    }
}
