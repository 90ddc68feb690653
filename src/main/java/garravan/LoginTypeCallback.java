package garravan;

import com.kp.base.sdk.constant.LanviLorLoginType;

/**
 * Reply of the token login that a typed login (KPCombineSDK.login(type, ...)) starts with the last
 * account: handled as every token login is (LoginTokenCallback); when it fails, the channel's
 * login page opens, where the player picks the way in, and its answer goes to the typed login's callback.
 */
public class LoginTypeCallback extends LoginTokenCallback {

    public LoginTypeCallback(LoginMgr owner, LanviLorLoginType type) {
        super(LoginTypeMgr.getInstance());
    }
}
