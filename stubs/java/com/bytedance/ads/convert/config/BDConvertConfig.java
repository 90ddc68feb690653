// Stand-in for the ByteDance convert SDK's BDConvertConfig: the settings given to BDConvert.init.
package com.bytedance.ads.convert.config;

public class BDConvertConfig {
    public boolean enableLog;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }
}
