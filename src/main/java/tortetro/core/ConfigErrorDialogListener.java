/*
 * Handles ok on the E1034 config dialog. It clears dialogShown so a later error can show a dialog
 * again, shows loading and requests the config at once.
 */
package tortetro.core;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.ui.widget.KPLoading;

public final class ConfigErrorDialogListener extends KPDialogListener {
    public final ConfigManager owner;

    public ConfigErrorDialogListener(ConfigManager configManager) {
        super();
        this.owner = configManager;
    }

    @Override
    public final void ok() {
        super.ok();
        this.owner.dialogShown = false;
        KPLoading.getInstance().show();
        this.owner.requestConfig();
    }
}
