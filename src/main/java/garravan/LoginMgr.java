package garravan;

import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

/**
 * The player's sign-in with the channel: clear signs out of the channel SDK when the game logs
 * out; reset ends the typed (custom) login once its account data is gone.
 */
public class LoginMgr {
    public static LoginMgr instance;

    public static LoginMgr getInstance() {
        if (instance == null) {
            instance = new LoginMgr();
        }
        return instance;
    }

    public void clear() {
        SdkInitMgr sdkInitMgr = SdkInitMgr.getInstance();
        if (!sdkInitMgr.isBaseMissing("logout")) {
            sdkInitMgr.base.logout(KPUIUtil.getActivity());
        }
    }

    public void reset() {
        KPCombineAppData.getInstance().customLogin = false;
    }
}
