package com.kp.sdk.http.model;

import org.json.JSONObject;

/**
 * Common part of every parsed server reply: success, the error code and message on failure, a
 * status and the reply's "data" object where a handler keeps it. Missing values stay false, null
 * and 0.
 */
public class HttpBaseModel {
    public boolean success;
    public String errorCode;
    public String msg;
    public int status;
    public JSONObject data;
}
