package com.kp.sdk.response;

public class KPAntiResponse extends KPResponse {
    /** The player's age band (0, 8, 16 or 18), as the server computed it. */
    public int ageRange;
}
