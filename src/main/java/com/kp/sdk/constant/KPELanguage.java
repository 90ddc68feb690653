package com.kp.sdk.constant;

/**
 * SDK text language. getLanguage is the code sent to the server as "lang"; LanguageUtil picks the
 * lang.json field by the constant.
 */
public enum KPELanguage {
    CN("cn"),
    CN_TR("tr"),
    EN("en"),
    JP("jp"),
    JA("ja");

    private final String language;

    KPELanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }
}
