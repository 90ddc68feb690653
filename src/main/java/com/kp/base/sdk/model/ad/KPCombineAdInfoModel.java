package com.kp.base.sdk.model.ad;

/**
 * The ad a game asks the channel adapter to show.
 */
public class KPCombineAdInfoModel {
}
