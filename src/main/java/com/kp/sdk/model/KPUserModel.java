package com.kp.sdk.model;

import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.model.HttpBaseModel;

/**
 * The logged-in player as the login reply gives it; also an entry of the saved login history.
 */
public class KPUserModel extends HttpBaseModel {
    public String uid;
    public String account;
    public String nickName;
    public String psd;
    public String token;
    public String openId;
    public String thirdAccessToken;
    public KPELoginType loginType;
    /** 1 when the player came back on the day after registering. */
    public int isRetention;
    public boolean newUserGame;
    public boolean antiTrigger;
    /** Seconds timestamp of the login, used to order the history newest first. */
    public int timestamp;
    public int antiTimestamp;
    public int remainTime;
    /** -1 when the player has no real-name record yet. */
    public int ageRange;
    public int age;
}
