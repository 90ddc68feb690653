package com.kp.base.sdk.model.ad;

/**
 * Ad settings handed to the channel adapter's initAd.
 */
public class KPCombineAdConfigModel {
}
