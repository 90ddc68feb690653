package com.kp.base.sdk.model.res;

import com.kp.base.sdk.model.KPCombineBaseModel;
import com.kp.base.sdk.model.KPCombinePayVerifyModel;

/**
 * A payment verification reply: the common fields and the verified order in "data".
 */
public class KPCombinePayVerifyResModel extends KPCombineBaseModel {
    public KPCombinePayVerifyModel data;
}
