/*
 * Adds the logged-in player's KPUserModel to the inherited status, message and data.
 */
package com.kp.sdk.response;

import com.kp.sdk.model.KPUserModel;

public class KPUserResponse extends KPResponse {
    public KPUserModel userModel;
}
