// Stand-in for the WeChat SDK's BaseResp: the answer handed to IWXAPIEventHandler.onResp.
package com.tencent.mm.opensdk.modelbase;

public class BaseResp {
    /** 0 for success; -1 for a general failure, -2 for a cancel. */
    public int errCode;
}
