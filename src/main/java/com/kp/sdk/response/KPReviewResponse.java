package com.kp.sdk.response;

public class KPReviewResponse extends KPResponse {
    /** The option the player chose in the review dialog. */
    public int index;
}
