// Stand-in for the one-key auth SDK's AppUtils: the app's package name.
package com.nirvana.tools.core;

import android.content.Context;

public final class AppUtils {
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
