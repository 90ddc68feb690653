/*
 * Ad callback result with only KPCombineResponse's status, message and data.
 */
package com.kp.base.sdk.response.ad;

import com.kp.base.sdk.response.KPCombineResponse;

public class KPCombineAdResponse extends KPCombineResponse {
}
