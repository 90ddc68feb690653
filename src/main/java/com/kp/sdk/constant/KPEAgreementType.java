package com.kp.sdk.constant;

/**
 * Kind of an agreement passed to KPSDK.privacy.
 */
public enum KPEAgreementType {
    PRIVACY_POLICY,
    TERMS_OF_SERVICE,
    CHILD_POLICY,
    OTHER
}
