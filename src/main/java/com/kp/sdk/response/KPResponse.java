package com.kp.sdk.response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Result handed to the game's callbacks: a status, an optional message and optional data.
 */
public class KPResponse {
    private int status;
    private String msg;
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getData() {
        return data;
    }

    /**
     * Status, msg and data as a JSON text, e.g. {"status":1,"msg":"ok"}.
     */
    public String toJSON() {
        return toJSONObject().toString();
    }

    /**
     * Status, getMsg() and data as a JSONObject, so a subclass's message is the one written.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.put("status", status);
            object.putOpt("msg", getMsg());
            object.putOpt("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }
}
