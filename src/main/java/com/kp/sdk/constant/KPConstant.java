package com.kp.sdk.constant;

import android.Manifest;

import java.util.HashMap;
import java.util.Map;

public final class KPConstant {

    /**
     * Built-in labels of the permissions the permission page may list, for models without a name.
     */
    public static Map<String, String> PERMISSION_MAP() {
        Map<String, String> map = new HashMap<>();
        map.put(Manifest.permission.READ_PHONE_STATE, "电话");
        map.put(Manifest.permission.READ_EXTERNAL_STORAGE, "存储");
        map.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "存储");
        map.put(Manifest.permission.ACCESS_FINE_LOCATION, "位置");
        map.put(Manifest.permission.ACCESS_COARSE_LOCATION, "位置");
        map.put(Manifest.permission.CAMERA, "相机");
        map.put(Manifest.permission.RECORD_AUDIO, "麦克风");
        return map;
    }
}
