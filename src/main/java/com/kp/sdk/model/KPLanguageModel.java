package com.kp.sdk.model;

/**
 * One lang.json entry: the text of a key in each language.
 */
public class KPLanguageModel {
    public String cn;
    public String tr;
    public String en;
    public String jp;
}
