/*
 * Handles ok on the dialog shown after repeated config failures. It clears dialogShown, shows
 * loading and schedules requestConfig through ConfigRetryCallback after a 5000 delay. requestCount
 * is not reset, so the next failure shows the dialog again.
 */
package tortetro.core;

import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.ui.widget.KPLoading;
import com.kp.sdk.utils.KPUIUtil;

public final class ConfigRetryDialogListener extends KPDialogListener {
    public final ConfigManager owner;

    public ConfigRetryDialogListener(ConfigManager configManager) {
        super();
        this.owner = configManager;
    }

    @Override
    public final void ok() {
        super.ok();
        this.owner.dialogShown = false;
        KPLoading.getInstance().show();
        KPUIUtil.delay(5000, new ConfigRetryCallback(this.owner));
    }
}
