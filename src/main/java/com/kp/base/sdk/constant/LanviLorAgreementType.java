package com.kp.base.sdk.constant;

/**
 * Kind of an agreement shown on the privacy page.
 */
public enum LanviLorAgreementType {
    PRIVACY_POLICY,
    TERMS_OF_SERVICE,
    CHILD_POLICY
}
