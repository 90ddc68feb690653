/*
 * Base for login page setups: it keeps the activity, that activity's application context and the
 * phone number auth helper, and leaves configure() to subclasses, which apply their page settings
 * to that helper.
 */
package app.login.ui;

import android.app.Activity;
import android.content.Context;

import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;

/**
 * @description: 登录页面基类
 */
public abstract class AuthPage {
    public final Context appContext;
    public final Activity activity;
    public final PhoneNumberAuthHelper authHelper;

    public AuthPage(Activity activity, PhoneNumberAuthHelper authHelper) {
        this.activity = activity;
        this.appContext = activity.getApplicationContext();
        this.authHelper = authHelper;
    }

    public abstract void configure();
}
