// Stand-in for the one-key auth SDK's PhoneNumberAuthHelper. checkEnvAvailable reports the environment usable
// (600024) to the listener given to getInstance, accelerateLoginPage succeeds, and getLoginToken shows the
// auth page in the given activity: the registered layouts (each delegate's onViewCreated gets its view), the
// agreement checkbox and a login button, then reports 600001. The button reports 700002 to the click
// listener and, with the box checked, hands the token (600000) computed from the auth secret and the device;
// the back key cancels with 700000. All results arrive later on the main thread.
package com.mobile.auth.gatewayauth;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import standin.StandIn;

public class PhoneNumberAuthHelper {
    private TokenResultListener listener;
    private AuthUIControlClickListener clickListener;
    private final List<AuthRegisterXmlConfig> xmlConfigs = new ArrayList<>();
    private AuthUIConfig uiConfig;
    private String authSecret = "";
    private boolean checked;
    private Dialog page;
    private CheckBox checkBox;

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        PhoneNumberAuthHelper helper = new PhoneNumberAuthHelper();
        helper.listener = listener;
        return helper;
    }

    public Reporter getReporter() {
        return new Reporter();
    }

    public void setAuthSDKInfo(String secret) {
        authSecret = secret;
    }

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

    public void checkEnvAvailable(int type) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTokenSuccess(ret("600024", "environment usable", null));
                }
            }
        });
    }

    public void accelerateLoginPage(int timeout, final PreLoginResultListener preLoginListener) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                preLoginListener.onTokenSuccess("stand-in");
            }
        });
    }

    public void getLoginToken(final Context context, int timeout) {
        StandIn.post(new Runnable() {
            @Override
            public void run() {
                showPage(context);
                if (listener != null) {
                    listener.onTokenSuccess(ret("600001", "auth page shown", null));
                }
            }
        });
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        if (page != null) {
            page.dismiss();
            page = null;
            checkBox = null;
        }
    }

    private void showPage(final Context context) {
        quitLoginPage();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (AuthRegisterXmlConfig config : xmlConfigs) {
            View view = LayoutInflater.from(context).inflate(config.layoutId, root, false);
            root.addView(view);
            config.delegate.setRootView(view);
            config.delegate.onViewCreated(view);
        }
        Button login = new Button(context);
        login.setText("本机号码一键登录");
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                click(context, "700002");
                if (checked && listener != null) {
                    listener.onTokenSuccess(ret("600000", "token", StandIn.id(context, "onekey-token:" + authSecret)));
                }
            }
        });
        root.addView(login);
        checkBox = new CheckBox(context);
        checkBox.setText(uiConfig != null ? uiConfig.privacyText : "");
        checkBox.setChecked(checked);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = ((CheckBox) v).isChecked();
                click(context, "700003");
            }
        });
        root.addView(checkBox);
        page = new Dialog(context);
        page.setContentView(root);
        page.setCanceledOnTouchOutside(false);
        page.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                page = null;
                checkBox = null;
                if (listener != null) {
                    listener.onTokenFailed(ret("700000", "user cancelled", null));
                }
            }
        });
        page.show();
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
