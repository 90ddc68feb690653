package com.kp.base.sdk.model;

import com.kp.base.sdk.constant.LanviLorLoginType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in player as a login reply gives it; also an entry of the saved login history.
 */
public class KPCombineUserModel extends KPCombineBaseModel {
    public String uid;
    public String account;
    public String nickName;
    public String psd;
    public String token;
    public String openId;
    public LanviLorLoginType loginType;
    /** Login type name as the channel SDK gives it, e.g. "taptap". */
    public String loginTypeName;
    /** 1 when the player came back on the day after registering. */
    public int isRetention;
    public boolean newUserGame;
    public boolean antiTrigger;
    /** Seconds timestamp of the login, used to order the history newest first. */
    public int timestamp;
    public int antiTimestamp;
    /** Play time left today in seconds. */
    public int remainTime;
    /** -1 when the player has no real-name record yet. */
    public int ageRange;
    public int age;
    /** True when age is below KPCombineAppData's ageLimit. */
    public boolean ageLimit;

    /**
     * The player's fields (the password left out) as a JSON object.
     */
    public JSONObject toJSONObject() {
        JSONObject object = new JSONObject();
        try {
            object.putOpt("uid", uid);
            object.putOpt("account", account);
            object.putOpt("nickName", nickName);
            object.putOpt("token", token);
            object.putOpt("openId", openId);
            object.putOpt("loginType", loginType == null ? null : loginType.getIndex());
            object.put("timestamp", timestamp);
            object.put("ageRange", ageRange);
            object.put("age", age);
            object.put("remainTime", remainTime);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    @Override
    public String toString() {
        return toJSONObject().toString();
    }
}
