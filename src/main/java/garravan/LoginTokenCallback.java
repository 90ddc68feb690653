package garravan;

import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.widget.KPCombineToast;
import com.kp.combine.sdk.utils.KPUIUtil;

import kpcombineg.HttpResult;
import kpcombineg.LoginResult;
import kpcombines.StringResolver;

/**
 * Reply of the token login with the last account (KPCombineSDK.login): a welcome on success (the
 * player reached the game's login callback through LoginResultHandler); otherwise the login page.
 */
public class LoginTokenCallback extends KPHttpResultCallback {
    public final AccountMgr owner;

    public LoginTokenCallback(AccountMgr owner) {
        this.owner = owner;
    }

    @Override
    public void result(HttpResult result) {
        super.result(result);
        if (result != null && result.success) {
            String name = result instanceof LoginResult ? ((LoginResult) result).nickName : "";
            KPCombineToast.show(KPUIUtil.getActivity(), name + StringResolver.getString("kp_login_success"));
        } else {
            KPCombineAppData.getInstance().resetData();
            owner.showLogin();
        }
    }
}
