package com.kp.base.sdk.model;

/**
 * Common part of a server reply parsed for the combine side: success, a status and message, and
 * the error code and message on failure.
 */
public class KPCombineBaseModel {
    public boolean success;
    public int status;
    public String msg;
    public String errorCode;
    public String errorMessage;
}
