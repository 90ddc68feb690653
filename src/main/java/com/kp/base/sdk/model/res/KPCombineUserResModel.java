package com.kp.base.sdk.model.res;

import com.kp.base.sdk.model.KPCombineBaseModel;
import com.kp.base.sdk.model.KPCombineUserModel;

/**
 * A login reply: the common fields and the user in "data".
 */
public class KPCombineUserResModel extends KPCombineBaseModel {
    public KPCombineUserModel data;
}
