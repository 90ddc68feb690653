package kpcombineg;

import com.kp.base.sdk.constant.LanviLorLoginType;

/**
 * A parsed login reply (LoginResultHandler): the player, and the real-name facts of the reply's
 * "realInfo", which keep the values below when the reply has none.
 */
public class LoginResult extends ExtendedResult {
    /** 1 when the connection failed or the reply could not be read. */
    public int errorType;
    public String uid;
    public String token;
    public String account;
    public String nickName;
    public String password;
    public String openId;
    public LanviLorLoginType loginType;
    public int isRetain;
    public boolean isNewUserGame;
    /** Seconds timestamp of the login on this device. */
    public int loginTime;
    public int antiTimestamp;
    public int remainTime;
    /** -1 while the player has no real-name record. */
    public int ageRange = -1;
    public int age;
}
