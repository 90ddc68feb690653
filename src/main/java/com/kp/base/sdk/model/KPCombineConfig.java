package com.kp.base.sdk.model;

/**
 * Settings a game passes to KPCombineSDK.init; the channel settings themselves come from
 * assets/channel.json.
 */
public class KPCombineConfig {
}
