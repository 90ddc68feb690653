package com.kp.sdk.utils;

import android.app.Activity;
import android.content.Context;

/**
 * Looks up identifiers by name in the caller's package. Returns 0 when no resource of that type
 * and name exists, so callers must check for 0.
 */
public final class ResUtil {

    public static int getStringId(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "string", activity.getPackageName());
    }

    public static int getColorId(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "color", activity.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getViewId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * For callers that do not name the type: the name is looked up as an id, string, color,
     * drawable and layout, in that order, and the first match is returned.
     */
    public static int getResId(Context context, String name) {
        for (String type : new String[]{"id", "string", "color", "drawable", "layout"}) {
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            if (id != 0) {
                return id;
            }
        }
        return 0;
    }
}
