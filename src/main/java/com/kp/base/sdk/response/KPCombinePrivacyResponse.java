/*
 * Privacy callback result with only KPCombineResponse's status, message and data.
 */
package com.kp.base.sdk.response;

public class KPCombinePrivacyResponse extends KPCombineResponse {
}
