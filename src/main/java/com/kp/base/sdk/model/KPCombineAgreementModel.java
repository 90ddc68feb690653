/*
 * Holds one agreement's name, link and kind, both as public fields and through plain accessors.
 * KPCombineAppData.setPrivacy creates the privacy and terms instances, sets each type once and
 * afterwards replaces only the url.
 */
package com.kp.base.sdk.model;

import com.kp.base.sdk.constant.LanviLorAgreementType;

/**
 * An agreement shown on the privacy page: its name, link and kind.
 */
public class KPCombineAgreementModel {
    public String name;
    public String url;
    public LanviLorAgreementType type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public LanviLorAgreementType getType() {
        return type;
    }

    public void setType(LanviLorAgreementType type) {
        this.type = type;
    }
}
