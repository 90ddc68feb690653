package com.kp.base.sdk.constant;

/**
 * SDK text language; getLanguage is the code sent to the server as "lang".
 */
public enum LanviLorLanguage {
    CN("cn"),
    CN_TR("tr"),
    EN("en"),
    JP("jp"),
    JA("ja");

    private final String language;

    LanviLorLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
