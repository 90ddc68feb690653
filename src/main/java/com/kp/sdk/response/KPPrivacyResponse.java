/*
 * Carries only the inherited status, message and data, with no fields of its own.
 */
package com.kp.sdk.response;

public class KPPrivacyResponse extends KPResponse {
}
