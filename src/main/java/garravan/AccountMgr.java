package garravan;

import android.app.Activity;

import com.kp.base.sdk.callback.KPCombineLoginCallback;
import com.kp.base.sdk.constant.LanviLorAgreementType;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.utils.KPUIUtil;

import java.util.ArrayList;

import daldeto.PrivacyDialog;
import quatevel.RealNameDialog;

/**
 * The player's account: the login page of the channel SDK, the privacy page and the real-name form.
 */
public class AccountMgr {
    public static AccountMgr instance;

    public static AccountMgr getInstance() {
        if (instance == null) {
            instance = new AccountMgr();
        }
        return instance;
    }

    /**
     * Opens the channel SDK's login; its answer closes the login UI state and goes to the game's
     * login callback.
     */
    public void showLogin() {
        SdkInitMgr sdkInitMgr = SdkInitMgr.getInstance();
        if (sdkInitMgr.isBaseMissing("login")) {
            KPCombineAppData.getInstance().resetLoginUIData();
            return;
        }
        sdkInitMgr.base.login(KPUIUtil.getActivity(), false, new KPCombineLoginCallback() {
            @Override
            public void login(KPCombineUserResponse response) {
                KPCombineAppData.getInstance().resetLoginUIData();
                KPCombineLoginCallback callback = gameCallback();
                if (callback != null) {
                    callback.login(response);
                }
            }
        });
    }

    /** The game's login callback that the channel's answer goes to. */
    protected KPCombineLoginCallback gameCallback() {
        return SessionManager.getInstance().loginCallback;
    }

    /**
     * Keeps the agreements and shows the privacy page, unless the player accepted it before: then
     * the privacy callback gets status 1 at once.
     */
    public void showPrivacy(Activity activity, ArrayList<KPCombineAgreementModel> models, boolean fullScreen) {
        KPCombineAppData data = KPCombineAppData.getInstance();
        for (KPCombineAgreementModel model : models) {
            if (model.getType() == LanviLorAgreementType.PRIVACY_POLICY) {
                data.privacyAgreementModel = model;
            } else if (model.getType() == LanviLorAgreementType.TERMS_OF_SERVICE) {
                data.termsOfServiceAgreementModel = model;
            }
        }
        data.isInitPrivacy = true;
        if (PrefsUtil.isPrivacyInitialized(activity)) {
            SessionManager.getInstance().notifyPrivacyResult(true);
            return;
        }
        DialogManager.getInstance().show(PrivacyDialog.class, models, null, activity);
    }

    /**
     * The real-name form, for a logged-in player.
     */
    public void checkRealName() {
        if (KPCombineAppData.getInstance().isLogin) {
            DialogManager.getInstance().show(RealNameDialog.class, null, null, null);
        }
    }

    /**
     * The player logged in without a real-name record (ageRange -1): the login counts only once
     * the real-name form is done, so the form opens.
     */
    public void clearLoginState() {
        checkRealName();
    }
}
