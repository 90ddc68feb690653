// Stand-in for the Gravity Engine SDK's GEConfig: the access token and mode given to setupAndStart.
package cn.gravity.android;

import android.content.Context;

public class GEConfig {
    public enum ModeEnum {
        NORMAL,
        DEBUG
    }

    final String accessToken;
    ModeEnum mode = ModeEnum.NORMAL;

    private GEConfig(String accessToken) {
        this.accessToken = accessToken;
    }

    public static GEConfig getInstance(Context context, String accessToken) {
        return new GEConfig(accessToken);
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode;
    }
}
