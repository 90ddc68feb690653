package com.kp.base.sdk.model;

/**
 * A permission a game lists for KPCombineSDK.permission.
 */
public class KPPermissionModel {
}
