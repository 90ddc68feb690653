package garravan;

import com.kp.base.sdk.callback.KPCombineLoginCallback;

/**
 * The typed login (KPCombineSDK.login(type, ...)): the channel's login, as AccountMgr opens it,
 * whose answer goes to the typed login's callback (SessionManager.accountLoginCallback).
 */
public class LoginTypeMgr extends AccountMgr {
    public static LoginTypeMgr instance;

    public static LoginTypeMgr getInstance() {
        if (instance == null) {
            instance = new LoginTypeMgr();
        }
        return instance;
    }

    @Override
    protected KPCombineLoginCallback gameCallback() {
        return SessionManager.getInstance().accountLoginCallback;
    }
}
