/*
 * Login callback result that adds the player model to the status.
 */
package com.kp.base.sdk.response;

import com.kp.base.sdk.model.KPCombineUserModel;

public class KPCombineUserResponse extends KPCombineResponse {
    public KPCombineUserModel userModel;
}
