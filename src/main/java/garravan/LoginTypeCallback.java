package garravan;

import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.combine.sdk.callback.KPHttpResultCallback;

import kpcombineg.AntiResult;

/**
 * Reply of the token login that a typed login (KPCombineSDK.login(type, ...)) starts with the last
 * account; when it fails, the channel's login page opens, where the player picks the way in.
 */
public class LoginTypeCallback extends KPHttpResultCallback {
    public final LoginMgr owner;
    public final LanviLorLoginType type;
    private final LoginTokenCallback tokenCallback = new LoginTokenCallback(AccountMgr.getInstance());

    public LoginTypeCallback(LoginMgr owner, LanviLorLoginType type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void result(AntiResult result) {
        super.result(result);
        tokenCallback.result(result);
    }
}
