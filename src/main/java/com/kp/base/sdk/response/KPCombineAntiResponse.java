/*
 * Anti-addiction callback result: status, message and data, plus an age range.
 */
package com.kp.base.sdk.response;

public class KPCombineAntiResponse extends KPCombineResponse {
    public int ageRange;
}
