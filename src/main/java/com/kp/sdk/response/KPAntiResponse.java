package com.kp.sdk.response;

public class KPAntiResponse extends KPResponse {
}
