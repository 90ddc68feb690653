/*
 * Each public method names one resource type and passes the name on to Resources.getIdentifier;
 * for example, getLayoutId(context, "x") asks for the layout named x. A name that exists only
 * under another type still gives 0.
 */
package com.kp.base.sdk.utils;

import android.content.Context;

/**
 * Resource ids looked up by name in the app's package; 0 when there is no such resource.
 */
public final class KPResourceUtil {

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getStringId(Context context, String name) {
        return getIdentifier(context, name, "string");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    /**
     * The package is taken from context.getPackageName(), so the lookup is made under the app's
     * own package name.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
