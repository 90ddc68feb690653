package com.kp.sdk.model;

import com.kp.sdk.constant.KPEAgreementType;

/**
 * An agreement shown on the privacy page: its name, link and kind.
 */
public class KPAgreementModel {
    public String name;
    public String url;
    public KPEAgreementType type;

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public KPEAgreementType getType() {
        return type;
    }

    public void setType(KPEAgreementType type) {
        this.type = type;
    }
}
