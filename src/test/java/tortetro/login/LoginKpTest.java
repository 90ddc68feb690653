package tortetro.login;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;

import com.eltero.android.blackstar.cn.R;
import com.kp.sdk.KPSDK;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.response.KPUserResponse;
import com.kp.sdk.third.wechat.WXEntryActivity;
import com.kp.sdk.ui.KPActivity;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.LanguageUtil;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.http.response.InitConfigCallback;
import app.login.LoginHelper;
import stubserver.StubServer;
import testsupport.TestHost;
import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;
import welrirex.WxAuthManager;

/** The KP login screens' rules and error paths, through KPSDK.login with the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginKpTest {
    /**
     * A key for either path present in lastRequests means this test sent that request, since setUp
     * removes both.
     */
    private static final String LOGIN = "/kp/user/account/login";
    private static final String SEND_CODE = "/kp/user/account/send-code";
    /**
     * The last KPUserResponse from KPSDK.login; only the one-key test reads it.
     */
    private KPUserResponse answer;

    @Before
    public void setUp() {
        // Reset before TestHost.setUp, so pages and callbacks from an earlier test in the same JVM
        // cannot show up here.
        PageNavigator.instance = null;
        CallbackHub.instance = null;
        app.login2.LoginManager.instance = null;
        WxAuthManager.instance = null;
        TestHost.setUp();
        KPSDK.applicationOnCreate(RuntimeEnvironment.getApplication());
        KPSDK.init(new KPSDKConfig().appId("1001").appKey("test-app-key").channel("kp")
                .netType(KPENetType.Production), r -> { });
        // The init callback is ignored, so readiness is taken from isSDKInit.
        TestHost.await(KPSDK::isSDKInit);
        TestHost.server.lastRequests.remove(LOGIN);
        TestHost.server.lastRequests.remove(SEND_CODE);
    }

    @Test
    public void withoutOneKeyTheLoginScreenOpensAndItsBoxGatesThePhoneRules() {
        openLoginScreen();
        // Nothing was started: without a SIM the one-key page is not opened.
        assertNull(shadowOf(TestHost.activity).getNextStartedActivity());
        assertEquals(View.GONE, view(R.id.kp_id_close_img).getVisibility());

        // Phone login before the agreement box is ticked opens the privacy dialog; its OK ticks
        // the box and goes on with the empty phone field.
        tap(R.id.kp_id_login_phone_btn);
        assertEquals(string(R.string.kp_login_privacy_agree), text(R.id.kp_id_dialog_desc));
        tap(R.id.kp_id_ok);
        assertEquals(View.VISIBLE, view(R.id.kp_id_login_box_img).getVisibility());
        assertEquals(string(R.string.kp_login_code_input_phone), banner());
        // The phone rules in turn: 7 digits fails the length rule, then 11 digits that still fail
        // the number check.
        type(R.id.kp_id_phone_edit_text, "1380013");
        tap(R.id.kp_id_login_phone_btn);
        assertEquals(string(R.string.kp_login_code_input_phone_len), banner());
        type(R.id.kp_id_phone_edit_text, "12345678901");
        tap(R.id.kp_id_login_phone_btn);
        assertEquals(string(R.string.kp_login_code_input_phone_correct), banner());
        // Every rule stopped the request locally, so no code was asked of the server.
        assertFalse(TestHost.server.lastRequests.containsKey(SEND_CODE));
    }

    @Test
    public void theCodeDialogCountsDownAndAWrongCodeIsRefused() {
        openLoginScreen();
        // The box is ticked directly, so the phone tap goes straight to the code request.
        tap(R.id.kp_id_login_box);
        type(R.id.kp_id_phone_edit_text, "13912345678");
        tap(R.id.kp_id_login_phone_btn);
        TestHost.await(() -> view(R.id.kp_id_phone_verify_code_view) != null);
        // The resend button starts at 60 s and stays disabled while it counts.
        assertEquals(string(R.string.kp_login_phone_resend) + "(60s)", text(R.id.kp_id_phone_resend));
        assertFalse(view(R.id.kp_id_phone_resend).isEnabled());

        String wrong = "0000".equals(TestHost.server.smsCodes.get("13912345678")) ? "1111" : "0000";
        // Typing the full code submits it with no tap; the refused code is then cleared from the
        // box.
        type(R.id.kp_id_phone_verify_code_view, wrong);
        TestHost.await(() -> "验证码错误".equals(banner()));
        assertEquals("", text(R.id.kp_id_phone_verify_code_view));
        assertFalse(KPSDK.isLogin());
    }

    @Test
    public void accountRulesAndAPasswordTheServerRefuses() {
        // Age -1 means no real name; the server knows this player with the password right-pass1.
        StubServer.Account account = TestHost.knownPlayer(-1);
        openLoginScreen();
        tap(R.id.kp_id_login_box);
        tapType(KPELoginType.Account);
        // An empty account gives its banner first; then "short", 5 characters, fails the password
        // limit before any request.
        tap(R.id.kp_id_account_login_btn);
        assertEquals(LanguageUtil.translate("kp_account_input_account"), banner());
        type(R.id.kp_id_account_name_tx, account.account);
        type(R.id.kp_id_account_psd_tx, "short");
        tap(R.id.kp_id_account_login_btn);
        assertEquals(LanguageUtil.translate("kp_account_psd_limit"), banner());

        // wrong-pass1 passes the local rule, so the banner comes from the server's refusal.
        type(R.id.kp_id_account_psd_tx, "wrong-pass1");
        tap(R.id.kp_id_account_login_btn);
        TestHost.await(() -> LanguageUtil.translate("kp_account_password_error").equals(banner()));
        assertFalse(KPSDK.isLogin());
    }

    @Test
    public void aBlockedAccountGetsTheNoticeWithItsUnblockTime() {
        StubServer.Account account = TestHost.knownPlayer(-1);
        // Blocked for one day: seconds now plus 86400, the value the notice formats with
        // KPStrUtil.formatTime.
        account.blockedUntil = System.currentTimeMillis() / 1000 + 86400;
        openLoginScreen();
        tap(R.id.kp_id_login_box);
        tapType(KPELoginType.Account);
        type(R.id.kp_id_account_name_tx, account.account);
        type(R.id.kp_id_account_psd_tx, account.password);
        tap(R.id.kp_id_account_login_btn);
        TestHost.await(() -> view(R.id.kp_id_dialog_blacklist_content) != null);

        assertEquals(String.format(LanguageUtil.translate("kp_blacklist_desc_end_time"),
                "(" + KPStrUtil.formatTime(account.blockedUntil) + ")"), text(R.id.kp_id_dialog_blacklist_content));
        // The notice replaces the login grid until its OK is tapped, which brings the grid back.
        assertNull(view(R.id.kp_id_login_grid));
        assertFalse(KPSDK.isLogin());
        tap(R.id.kp_id_blacklist_ok);
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
        assertNull(view(R.id.kp_id_dialog_blacklist_content));
    }

    @Test
    public void repliesWithoutTheirDataOrRetryTimesAreStillAnswered() {
        List<HttpBaseModel> seen = new ArrayList<>();
        KPHttpResultCallback callback = new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel model) {
                seen.add(model);
            }
        };
        // Canned replies handed to LoginHelper directly: a success without data still reaches the
        // callback, but as a failure.
        LoginHelper.handleLoginResponse("{\"success\":true}", callback);
        // A failure with data.maxTime keeps its error code and stores 3 in KPAppData.retryMaxTime.
        LoginHelper.handleLoginResponse("{\"success\":false,\"errorCode\":\"E1123\",\"data\":{\"maxTime\":3}}", callback);
        assertEquals(2, seen.size());
        assertFalse(seen.get(0).success);
        assertEquals("E1123", seen.get(1).errorCode);
        assertEquals(3, KPAppData.getInstance().retryMaxTime);

        // The game config's retry section without its times: what follows it is still read.
        new InitConfigCallback(null, null).onResponse("{\"success\":true,\"data\":{\"loginRetry\":{\"maxTime\":2},"
                + "\"sensitiveWord\":{\"url\":\"http://127.0.0.1/words.json\"}}}");
        // The sensitive-word address after the incomplete loginRetry section was still stored.
        assertEquals("http://127.0.0.1/words.json", KPAppData.getInstance().sensitiveJsonUrl);
    }

    @Test
    public void aWeChatLoginCancelledInWeChatShowsItsMessage() {
        openLoginScreen();
        tap(R.id.kp_id_login_box);
        tapType(KPELoginType.WX);
        // The intent the SDK started towards WeChat, replayed into WXEntryActivity with errCode
        // -2, WeChat's user-cancel code.
        Intent reply = shadowOf(TestHost.activity).getNextStartedActivity();
        reply.putExtra("errCode", -2);
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        TestHost.await(() -> "用户取消".equals(banner()));
        // The cancel ends the flow before any login request reaches the server.
        assertFalse(TestHost.server.lastRequests.containsKey(LOGIN));
        assertFalse(KPSDK.isLogin());
    }

    @Test
    public void theOneKeyPageAsksForTheAgreementFirstAndItsCloseReportsAFailure() {
        // true asks for one-key login; the SIM is not removed here, so the SDK starts the one-key
        // page.
        KPSDK.login(true, r -> answer = r);
        TestHost.await(() -> shadowOf(TestHost.activity).peekNextStartedActivity() != null);
        // The one-key page is built from the intent the SDK started, and idle runs what it posts.
        Activity page = Robolectric.buildActivity(LoginAuthActivity.class,
                shadowOf(TestHost.activity).getNextStartedActivity()).setup().get();
        idle();
        // Tapping the QQ icon on the one-key page starts KPActivity.
        page.findViewById(R.id.kp_id_qq).performClick();
        assertEquals(KPActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Closing reports status 3 to the login callback and finishes the page without a login
        // request.
        page.findViewById(R.id.kp_btn_close).performClick();
        assertEquals(3, answer.getStatus());
        assertTrue(page.isFinishing());
        assertFalse(TestHost.server.lastRequests.containsKey(LOGIN));
    }

    /** KPSDK.login with the one-key helper unusable (no SIM card): the login screen. */
    private void openLoginScreen() {
        TelephonyManager phone = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
        shadowOf(phone).setSimState(TelephonyManager.SIM_STATE_ABSENT);
        KPSDK.login(false, r -> answer = r);
        // The grid of login types being present marks the login screen as shown.
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
    }
}
