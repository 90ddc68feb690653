// Stand-in for the one-key auth SDK's LoginAuthActivity: the auth page that PhoneNumberAuthHelper.getLoginToken
// starts; it shows that helper's page, and the back key cancels the login.
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.os.Bundle;

public class LoginAuthActivity extends Activity {
    private PhoneNumberAuthHelper helper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        helper = PhoneNumberAuthHelper.starting;
        if (helper == null) {
            finish();
            return;
        }
        helper.showPage(this);
    }

    @Override
    public void onBackPressed() {
        helper.cancelPage();
    }
}
