/*
 * Runs logins through KPCombineSDK against TestHost's stub server and its login-screen helpers:
 * phone with an SMS code, account and password, token logins on either side, logout, account
 * switch, closing the screen and the agreement box. setUp clears the page navigator and callback
 * hub, marks the SIM absent, completes init and drops the two token-login requests, so each test
 * asserts only on requests it caused. Most tests log in with loginWithAccount, then check what the
 * game callback heard, what both SDK sides hold and what was stored.
 */
package com.kp.combine.sdk;

import static testsupport.TestHost.banner;
import static testsupport.TestHost.idle;
import static testsupport.TestHost.string;
import static testsupport.TestHost.tap;
import static testsupport.TestHost.tapType;
import static testsupport.TestHost.text;
import static testsupport.TestHost.type;
import static testsupport.TestHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.telephony.TelephonyManager;

import com.eltero.android.blackstar.cn.R;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.sdk.KPSDK;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.utils.PrefsUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import kpcombines.SpUtil;
import stubserver.StubServer;
import testsupport.TestHost;
import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;

/** Login, token login, logout and account switch through KPCombineSDK, the channel adapter and KPSDK. */
@RunWith(RobolectricTestRunner.class)
public class LoginCombineTest {
    /**
     * The channel SDK's token-login path.
     */
    private static final String KP_TOKEN = "/kp/user/account/login-token";
    /**
     * The combine side's token-login path.
     */
    private static final String COMBINE_TOKEN = "/combine/user/account/login-token";
    /**
     * Every login response the game callback receives, in order.
     */
    private final List<KPCombineUserResponse> logins = new ArrayList<>();
    private final List<KPCombineResponse> answers = new ArrayList<>();

    @Before
    public void setUp() {
        PageNavigator.instance = null;
        CallbackHub.instance = null;
        TestHost.setUpCombine();
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        KPCombineSDK.init(new KPCombineConfig(), answers::add);
        TestHost.await(() -> answers.size() == 1);
        answers.clear();
        TestHost.server.lastRequests.remove(KP_TOKEN);
        TestHost.server.lastRequests.remove(COMBINE_TOKEN);
    }

    @Test
    public void aPhoneAndTheServersCodeLogInAndTheGameGetsTheServersUser() {
        StubServer.Account account = TestHost.knownPlayer(30);
        // The stub account is tied to this phone number, so the code sent to it logs this account
        // in, and the masked nick name comes back in the success banner.
        account.loginKey = "2:13712345678";
        account.nickName = "137****5678";
        KPCombineSDK.login(false, logins::add);
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
        // Ticks the agreement box; the phone and account steps below need it.
        tap(R.id.kp_id_login_box);
        type(R.id.kp_id_phone_edit_text, "13712345678");
        tap(R.id.kp_id_login_phone_btn);
        TestHost.await(() -> view(R.id.kp_id_phone_verify_code_view) != null);
        // The code is the one the stub server recorded for the number; typing it in full completes
        // the login without another tap.
        type(R.id.kp_id_phone_verify_code_view, TestHost.server.smsCodes.get("13712345678"));
        TestHost.await(() -> !logins.isEmpty());

        KPCombineUserResponse login = logins.get(0);
        assertEquals(1, login.getStatus());
        assertEquals(account.uid, login.userModel.uid);
        assertEquals(account.token, login.userModel.token);
        assertTrue(KPCombineSDK.isLogin());
        assertEquals(account.uid, KPCombineSDK.getUserModel().uid);
        assertEquals("137****5678 登录成功", banner());
        assertNull(view(R.id.kp_id_login_grid));
        // The channel SDK's history now starts with this account.
        assertEquals(account.uid, KPAppData.getInstance().userHistoryList.get(0).uid);
    }

    @Test
    public void anAccountLogsInAndItsNextLoginGoesThroughTheTokenWithoutTheScreen() {
        StubServer.Account account = TestHost.knownPlayer(30);
        loginWithAccount(account);
        KPCombineUserResponse login = logins.get(0);
        assertEquals(account.uid, login.userModel.uid);
        assertEquals(account.token, login.userModel.token);
        assertEquals(account.account, login.userModel.account);
        assertEquals(account.account, KPAppData.getInstance().userHistoryList.get(0).account);
        // The stored user model holds no copy of the password.
        assertFalse(PrefsUtil.getString(TestHost.activity, "SharedPreferences_User_Model").contains(account.password));

        logins.clear();
        KPCombineSDK.login(logins::add);
        // The second login opens no screen: the channel SDK's token login runs with the stored
        // account.
        TestHost.await(() -> !logins.isEmpty());
        assertEquals(account.uid, logins.get(0).userModel.uid);
        assertTrue(TestHost.server.lastRequests.containsKey(KP_TOKEN));
        assertNull(view(R.id.kp_id_login_grid));
        assertTrue(KPCombineSDK.isLogin());
    }

    @Test
    public void anAccountStoredOnTheCombineSideLogsInWithItsTokenAndARefusedTokenOpensTheScreen() {
        StubServer.Account account = TestHost.knownPlayer(30);
        // A uid and token saved on the combine side make login go through the combine token login.
        TestHost.saveCombineUser(account.uid, account.token);
        KPCombineSDK.login(logins::add);
        TestHost.await(KPCombineSDK::isLogin);
        assertEquals(account.uid, logins.get(0).userModel.uid);
        assertEquals(account.account, KPCombineSDK.getUserModel().account);
        assertNull(view(R.id.kp_id_login_grid));
        // The server's answer names the password; the stored history leaves it out.
        assertFalse(SpUtil.getString(TestHost.activity, "SharedPreferences_User_Model", "").contains(account.password));

        logins.clear();
        // A refused token opens the login screen instead, with no callback and no login.
        TestHost.saveCombineUser(account.uid, "expired");
        KPCombineSDK.login(logins::add);
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
        assertFalse(KPCombineSDK.isLogin());
        assertTrue(logins.isEmpty());
    }

    @Test
    public void logoutReportsToTheGameAndLeavesBothSidesLoggedOut() {
        loginWithAccount(TestHost.knownPlayer(30));
        // logout with a callback answers status 1 at once and leaves the combine side, its user
        // model and KPSDK logged out.
        KPCombineSDK.logout(answers::add);
        assertEquals(1, answers.get(0).getStatus());
        assertFalse(KPCombineSDK.isLogin());
        assertNull(KPCombineSDK.getUserModel());
        assertFalse(KPSDK.isLogin());

        // logout() reports to the callback that logoutCallback registered.
        List<KPCombineResponse> registered = new ArrayList<>();
        KPCombineSDK.logoutCallback(registered::add);
        KPCombineSDK.logout();
        assertEquals(1, registered.get(0).getStatus());
    }

    @Test
    public void switchAccountReportsStatus1AndOpensTheLoginScreenWithoutTokenLogin() {
        StubServer.Account account = TestHost.knownPlayer(30);
        loginWithAccount(account);
        TestHost.server.lastRequests.remove(KP_TOKEN);
        logins.clear();

        KPCombineSDK.switchAccount(answers::add);
        // switchAccount answers status 1 at once and logs out; the screen opens on the history
        // page and neither token login is tried.
        assertEquals(1, answers.get(0).getStatus());
        assertFalse(KPCombineSDK.isLogin());
        // Idling runs the posted screen work so the history button exists.
        idle();
        assertNotNull(view(R.id.kp_id_login_history_btn));
        assertFalse(TestHost.server.lastRequests.containsKey(KP_TOKEN));
        assertFalse(TestHost.server.lastRequests.containsKey(COMBINE_TOKEN));
        assertTrue(logins.isEmpty());

        // The history page logs in with the account chosen there.
        tap(R.id.kp_id_login_history_btn);
        TestHost.await(() -> !logins.isEmpty());
        assertEquals(account.uid, logins.get(0).userModel.uid);
        assertTrue(KPCombineSDK.isLogin());
    }

    @Test
    public void closingTheScreenReportsACancelAndTheNextLoginOpensItAgain() {
        // Closing the screen reports status 3 with no user and clears isLoginUIShow, so the next
        // login call shows the screen again.
        KPCombineSDK.login(true, logins::add);
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
        tap(R.id.kp_id_close_img);
        assertEquals(3, logins.get(0).getStatus());
        assertNull(logins.get(0).userModel);
        assertFalse(KPCombineAppData.getInstance().isLoginUIShow);

        KPCombineSDK.login(true, logins::add);
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
    }

    @Test
    public void theAccountPageNeedsTheBoxTicked() {
        StubServer.Account account = TestHost.knownPlayer(30);
        KPCombineSDK.login(logins::add);
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
        // With the box unticked, choosing the account type shows the privacy prompt instead of the
        // account page.
        tapType(KPELoginType.Account);
        assertEquals(string(R.string.kp_login_privacy_agree), text(R.id.kp_id_dialog_desc));
        assertNull(view(R.id.kp_id_account_login_btn));
        assertTrue(logins.isEmpty());
    }

    /** Logs in on the account page with the account's name and password. */
    private void loginWithAccount(StubServer.Account account) {
        KPCombineSDK.login(logins::add);
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
        // The box is ticked first, or the account page would not open.
        tap(R.id.kp_id_login_box);
        tapType(KPELoginType.Account);
        type(R.id.kp_id_account_name_tx, account.account);
        type(R.id.kp_id_account_psd_tx, account.password);
        tap(R.id.kp_id_account_login_btn);
        TestHost.await(() -> !logins.isEmpty());
        // The helper checks that the login succeeded, so callers can read logins.get(0).
        assertEquals(1, logins.get(0).getStatus());
        assertTrue(KPCombineSDK.isLogin());
    }
}
