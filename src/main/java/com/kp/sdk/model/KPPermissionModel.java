package com.kp.sdk.model;

/**
 * A permission listed on the permission page: the Android permission, its label and description.
 */
public class KPPermissionModel {
    public String permission;
    public String name;
    public String desc;

    public String getPermission() {
        return permission;
    }
}
