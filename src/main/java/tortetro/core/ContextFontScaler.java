package tortetro.core;

import android.content.Context;
import android.content.res.Configuration;

/**
 * @description Returns a context whose font scale is reset to 1.
 */
public final class ContextFontScaler {
    public static Context resetFontScale(Context context) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        // With a scale of 1, text from the returned context ignores the user's system font size
        // setting.
        config.fontScale = 1f;
        return context.createConfigurationContext(config);
    }
}
