// Stand-in for the KP ad SDK's KPADResponse: the status and message of an ad request.
package com.kp.ad.response;

public class KPADResponse {
    private int status;
    private String msg;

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
}
