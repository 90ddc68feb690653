// Stand-in for the one-key auth SDK's PhoneNumberAuthHelper. checkEnvAvailable reports the environment usable
// (600024) to the listener given to getInstance while the device's SIM card is ready, else unusable (600007);
// accelerateLoginPage succeeds, and getLoginToken starts the auth page, LoginAuthActivity: the registered
// layouts (each delegate's onViewCreated gets its view), the agreement checkbox and a login button, then
// reports 600001. The button reports 700002 to the click listener and, with the box checked, hands the token
// (600000) computed from the auth secret and the device; the back key cancels with 700000. All results arrive
// later on the main thread.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class PhoneNumberAuthHelper {
    /** The helper whose auth page getLoginToken started last; LoginAuthActivity shows its page. */
    static PhoneNumberAuthHelper starting;
    private Context context;
    private TokenResultListener listener;
    private AuthUIControlClickListener clickListener;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig;
    private String authSecret = "";
    private boolean checked;
    private Activity page;
    private CheckBox checkBox;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        PhoneNumberAuthHelper helper = new PhoneNumberAuthHelper();
        helper.listener = listener;
        helper.context = context;
        return helper;
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    public void setAuthSDKInfo(String secret) {
        authSecret = secret;
    }

    /**
     * The flag is ignored, so the back key still closes the page and cancels, while the real SDK
     * lets this setting change that.
     */
    public void closeAuthPageReturnBack(boolean close) {
    }

    public void keepAuthPageLandscapeFullSreen(boolean keep) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        clickListener = listener;
    }

    public void addAuthRegisterXmlConfig(AuthRegisterXmlConfig config) {
        xmlConfigs.add(config);
    }

    public void removeAuthRegisterXmlConfig() {
        xmlConfigs.clear();
    }

    public void removeAuthRegisterViewConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        uiConfig = config;
    }

    public boolean queryCheckBoxIsChecked() {
        return checked;
    }

    public void setProtocolChecked(boolean checked) {
        this.checked = checked;
        if (checkBox != null) {
            checkBox.setChecked(checked);
        }
    }

    /**
     * The type is ignored and only the SIM state decides, while the real check also needs a usable
     * mobile data network.
     */
    public void checkEnvAvailable(int type) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (listener == null) {
                    return;
                } else if (phone != null && phone.getSimState() == TelephonyManager.SIM_STATE_READY) {
                    listener.onTokenSuccess(ret("600024", "environment usable", null));
                } else {
                    listener.onTokenFailed(ret("600007", "no SIM card", null));
                }
            }
        });
    }

    /**
     * The timeout is ignored and this always succeeds, while the real prefetch can fail through
     * onTokenFailed.
     */
    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                preLoginListener.onTokenSuccess("stand-in");
            }
        });
    }

    /**
     * The timeout is ignored here, so no timeout failure is ever reported, unlike the real SDK.
     */
    public void getLoginToken(final Context context, int timeout) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                quitLoginPage();
                starting = PhoneNumberAuthHelper.this;
                Intent intent = new Intent(context, LoginAuthActivity.class);
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (page != null) {
            page.finish();
            page = null;
            checkBox = null;
        }
    }

    /** Lays the auth page out in the LoginAuthActivity that getLoginToken started, and reports 600001. */
    void showPage(final Activity activity) {
        page = activity;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = LayoutInflater.from(activity).inflate(config.layoutId, root, false);
            root.addView(view);
            config.delegate.setRootView(view);
            config.delegate.onViewCreated(view);
        }
        RelativeLayout login = new RelativeLayout(activity);
        login.setId(activity.getResources().getIdentifier("authsdk_login_view", "id", activity.getPackageName()));
        login.setBackgroundColor(0xFF1D67FA);
        TextView loginText = new TextView(activity);
        loginText.setText("本机号码一键登录");
        loginText.setTextColor(Color.WHITE);
        loginText.setPadding(24, 24, 24, 24);
        login.addView(loginText);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(activity, "700002");
                if (checked && listener != null) {
                    listener.onTokenSuccess(ret("600000", "token", StandIn.id(activity, "onekey-token:" + authSecret)));
                }
            }
        });
        root.addView(login);
        checkBox = new CheckBox(activity);
        checkBox.setText(uiConfig != null ? uiConfig.privacyText : "");
        checkBox.setTextColor(0xFF333333);
        checkBox.setChecked(checked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = ((CheckBox) v).isChecked();
                click(activity, "700003");
            }
        });
        root.addView(checkBox);
        root.setBackgroundColor(Color.WHITE);
        activity.setContentView(root);
        if (listener != null) {
            listener.onTokenSuccess(ret("600001", "auth page shown", null));
        }
    }

    /** The back key on the auth page: it closes and the login is cancelled. */
    void cancelPage() {
        quitLoginPage();
        if (listener != null) {
            listener.onTokenFailed(ret("700000", "user cancelled", null));
        }
    }

    private void click(Context context, String code) {
        if (clickListener != null) {
            clickListener.onClick(code, context, "{\"isChecked\":" + checked + "}");
        }
    }

    private static String ret(String code, String msg, String token) {
        try {
            return new JSONObject().put("code", code).put("msg", msg).put("token", token).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The SDK's log reporter; the stand-in logs nothing. */
    public static class Reporter {
        public void setLoggerEnable(boolean enable) {
        }
    }
}
