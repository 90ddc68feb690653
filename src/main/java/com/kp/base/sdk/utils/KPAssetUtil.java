package com.kp.base.sdk.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads text files from the app's assets.
 */
public final class KPAssetUtil {

    /**
     * The text of the asset fileName, or of fallbackName when fileName cannot be read; null when
     * neither can.
     */
    public static String loadAssetData(Context context, String fileName, String fallbackName) {
        String data = loadAssetData(context, fileName);
        return data != null ? data : loadAssetData(context, fallbackName);
    }

    private static String loadAssetData(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            return readText(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * The whole stream as UTF-8 text.
     */
    public static String readText(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
