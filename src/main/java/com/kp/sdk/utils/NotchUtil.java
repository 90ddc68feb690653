/*
 * Decides whether the activity's screen has a notch. On Android P and later it first checks the
 * window's DisplayCutout. If there are no insets, no cutout or no bounding rectangles, it falls
 * back to a probe chosen by Build.MANUFACTURER, each reached through reflection or a package
 * feature. A probe that throws counts as no notch.
 */
package com.kp.sdk.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.WindowInsets;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class NotchUtil {
    public static int statusBarHeight = 0;

    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets are null until the decor view is attached, for example during onCreate.
            // The check then falls through to the vendor probes.
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        return true;
                    }
                }
            }
        }
        final String manufacturer = Build.MANUFACTURER;
        if (KPStrUtil.isEmpty(manufacturer)) {
            return false;
        }
        // The comparison ignores case, so "Huawei" also matches.
        if (manufacturer.equalsIgnoreCase("HUAWEI")) {
            boolean hasNotch = false;
            try {
                ClassLoader cl = activity.getClassLoader();
                Class notchSizeUtilClass = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = notchSizeUtilClass.getMethod("hasNotchInScreen");
                // hasNotchInScreen is called through reflection. The class object passed as
                // receiver is ignored for a static method.
                hasNotch = (boolean) get.invoke(notchSizeUtilClass);
            } catch (Exception ignored) {
            }
            return hasNotch;
        } else if (manufacturer.equalsIgnoreCase("xiaomi")) {
            int ret = 0;
            try {
                ClassLoader cl = activity.getClassLoader();
                Class systemPropertiesClass = cl.loadClass("android.os.SystemProperties");
                //参数类型
                Class[] typeArgs = new Class[2];
                typeArgs[0] = String.class;
                typeArgs[1] = int.class;
                Method get = systemPropertiesClass.getMethod("getInt", typeArgs);
                //参数
                Object[] valueArgs = new Object[2];
                valueArgs[0] = "ro.miui.notch";
                // The default of 0 is returned when the property is absent, so only a value of
                // exactly 1 counts as a notch.
                valueArgs[1] = 0;
                ret = (int) get.invoke(systemPropertiesClass, valueArgs);
            } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (ret == 1) {
                return true;
            } else {
                return false;
            }
        } else if (manufacturer.equalsIgnoreCase("oppo")) {
            return activity.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        } else if (manufacturer.equalsIgnoreCase("vivo")) {
            boolean isFeatureSupport = false;
            try {
                Class<?> ftFeature = Class.forName("android.util.FtFeature");
                Method method = ftFeature.getMethod("isFeatureSupport", int.class);
                isFeatureSupport = (boolean) method.invoke(ftFeature, 32);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return isFeatureSupport;
        }
        // Manufacturers not listed above report no notch.
        return false;
    }
}
