/*
 * Receives the outcome of a TapTap login and reports it through the owning TapLoginHelper. On
 * success it reads the current account from TapTapLogin and passes the access token's kid, token
 * type, MAC key and MAC algorithm as a map. A missing current account, a cancellation and a
 * failure each report false with an empty message and no map.
 */
package tortetro.tap;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import java.util.HashMap;

/**
 * TapTap 登录回调
 */
public final class TapLoginCallback implements TapTapCallback {
    public final TapLoginHelper owner;

    public TapLoginCallback(TapLoginHelper loginHelper) {
        owner = loginHelper;
    }

    @Override
    public void onSuccess(Object o) {
        // The object passed to onSuccess is ignored; the token data comes from the current account
        // instead.
        TapTapAccount currentTapAccount = TapTapLogin.getCurrentTapAccount();
        if (currentTapAccount != null) {
            AccessToken accessToken = currentTapAccount.getAccessToken();
            HashMap map = new HashMap();
            map.put("kid", accessToken.getKid());
            map.put("tokenType", accessToken.getTokenType());
            map.put("macKey", accessToken.getMacKey());
            map.put("macAlgorithm", accessToken.getMacAlgorithm());
            owner.notifyCallback(true, map, "");
        } else {
            owner.notifyCallback(false, null, "");
        }
    }

    @Override
    public void onCancel() {
        owner.notifyCallback(false, null, "");
    }

    @Override
    public void onFail(TapTapException e) {
        owner.notifyCallback(false, null, "");
    }
}
