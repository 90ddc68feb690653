/*
 * Robolectric tests drive KPCombineSDK's login paths against the StubServer held by TestHost and
 * check the callbacks, login state and recorded requests. setUp clears the singletons before
 * TestHost.setUpCombine(), and init() runs SDK init and waits for its single answer, so each test
 * starts with no earlier login. Pages the SDK starts are taken from the host activity's started
 * intents and built with Robolectric, then driven by clicks on views found by the recursive find
 * helpers. Each login request body is read from server.lastRequests under the LOGIN path. Its type
 * field is checked against the type given to the stub account.
 */
package com.kp.combine.sdk;

import static testsupport.TestHost.banner;
import static testsupport.TestHost.idle;
import static testsupport.TestHost.tap;
import static testsupport.TestHost.tapType;
import static testsupport.TestHost.text;
import static testsupport.TestHost.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.CheckBox;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.KPCombineUserResponse;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.third.wechat.WXEntryActivity;
import com.kp.sdk.utils.KPStrUtil;
import com.mobile.auth.gatewayauth.LoginAuthActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kpcombines.StringResolver;
import standin.StandIn;
import stubserver.StubServer;
import testsupport.TestHost;
import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;
import welrirex.WxAuthManager;

/** One-key, QQ, TapTap and WeChat login, the combine block notice and the debug float window through KPCombineSDK. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPartyLoginCombineTest {
    /**
     * Path of the server's login call, used as the key into lastRequests.
     */
    private static final String LOGIN = "/kp/user/account/login";
    /**
     * Login results passed to the game callback, in the order they arrive.
     */
    private final List<KPCombineUserResponse> logins = new ArrayList<>();

    @Before
    public void setUp() {
        // Cleared before setUpCombine so pages, callbacks and login managers from an earlier test
        // cannot answer this one.
        PageNavigator.instance = null;
        CallbackHub.instance = null;
        app.login2.LoginManager.instance = null;
        WxAuthManager.instance = null;
        TestHost.setUpCombine();
    }

    private void init() {
        List<KPCombineResponse> inits = new ArrayList<>();
        KPCombineSDK.init(new KPCombineConfig(), inits::add);
        // Waits until init's callback has fired exactly once.
        TestHost.await(() -> inits.size() == 1);
        // Drops any login request recorded during init, so assertions on LOGIN see only the
        // request this test triggers.
        TestHost.server.lastRequests.remove(LOGIN);
    }

    @Test
    public void aOneKeyLoginTakesTheCarriersTokenToTheServerAndLogsIn() {
        init();
        StubServer.Account account = oneKeyAccount();
        Activity page = oneKeyPage();
        logInOn(page);

        assertEquals(1, logins.get(0).getStatus());
        assertEquals(account.uid, logins.get(0).userModel.uid);
        assertTrue(KPCombineSDK.isLogin());
        // The request carries type 2, the type given in oneKeyAccount.
        assertEquals("2", TestHost.server.lastRequests.get(LOGIN).get("type").getAsString());
        assertTrue(page.isFinishing());
    }

    @Test
    public void aTypedLoginWithoutHistoryOpensTheChannelsLoginWhoseAnswerReachesTheTypedCallback() {
        init();
        StubServer.Account account = oneKeyAccount();
        // With no saved player, the typed login starts a page, and the answer from logging in
        // there reaches this callback.
        KPCombineSDK.login(LanviLorLoginType.TapTap, logins::add);
        logInOn(startedPage());

        assertEquals(1, logins.get(0).getStatus());
        assertEquals(account.uid, logins.get(0).userModel.uid);
        assertTrue(KPCombineSDK.isLogin());
        // The login UI is marked closed once the typed login is answered.
        assertFalse(KPCombineAppData.getInstance().isLoginUIShow);
    }

    @Test
    public void aTypedLoginWithHistoryLogsInByTokenAndAnswersTheTypedCallback() {
        init();
        StubServer.Account account = account("1", "1:player");
        // A saved uid and token give the SDK a history to log in with by token.
        TestHost.saveCombineUser(account.uid, account.token);
        KPCombineSDK.login(LanviLorLoginType.TapTap, logins::add);
        TestHost.await(() -> !logins.isEmpty());

        assertEquals(1, logins.get(0).getStatus());
        assertEquals(account.uid, logins.get(0).userModel.uid);
        // No activity was started, because the token login needs no page.
        assertNull(shadowOf(TestHost.activity).getNextStartedActivity());
    }

    @Test
    public void withoutOneKeyTheLoginScreenOpensAndAQqLoginThereLogsInThroughTheServer() {
        init();
        StubServer.Account account = account("3", "3:"
                + StandIn.id(TestHost.activity, "qq-openid:" + KPAppData.getInstance().qqAppID));
        // With the SIM reported absent, the one-key page is not started and the SDK's own login
        // screen opens instead.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
                .setSimState(TelephonyManager.SIM_STATE_ABSENT);
        KPCombineSDK.login(true, logins::add);
        TestHost.await(() -> view(R.id.kp_id_login_grid) != null);
        assertNull(shadowOf(TestHost.activity).getNextStartedActivity());

        tap(R.id.kp_id_login_box);
        tapType(KPELoginType.QQ);
        TestHost.await(() -> !logins.isEmpty());

        // Type 3 matches the account built for the QQ key.
        assertEquals("3", TestHost.server.lastRequests.get(LOGIN).get("type").getAsString());
        assertEquals(1, logins.get(0).getStatus());
        assertEquals(account.uid, logins.get(0).userModel.uid);
        assertTrue(KPCombineSDK.isLogin());
    }

    @Test
    public void aTapTapLoginFromTheOneKeyPageWaitsForTheBoxThenLogsInThroughTheServer() {
        init();
        StubServer.Account account = account("5", "5:"
                + StandIn.id(TestHost.activity, "taptap-kid:" + KPAppData.getInstance().tapClientId));
        Activity page = oneKeyPage();
        // Before the agreement box is ticked, tapping TapTap starts KPActivity and sends no login
        // request.
        page.findViewById(R.id.kp_id_taptap).performClick();
        idle();
        assertEquals(com.kp.sdk.ui.KPActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TestHost.server.lastRequests.containsKey(LOGIN));

        ((CheckBox) find(page, CheckBox.class, null)).performClick();
        // With the box ticked, the same tap logs in with type 5.
        page.findViewById(R.id.kp_id_taptap).performClick();
        TestHost.await(() -> !logins.isEmpty());

        assertEquals("5", TestHost.server.lastRequests.get(LOGIN).get("type").getAsString());
        assertEquals(1, logins.get(0).getStatus());
        assertEquals(account.uid, logins.get(0).userModel.uid);
        // The one-key page finishes after a successful login.
        assertTrue(page.isFinishing());
    }

    @Test
    public void aWeChatLoginCancelledFromTheOneKeyPageShowsItsMessageAndLogsNobodyIn() {
        init();
        Activity page = oneKeyPage();
        ((CheckBox) find(page, CheckBox.class, null)).performClick();
        // The WeChat tap starts an activity, and its intent is reused below as the reply.
        page.findViewById(R.id.kp_id_wx).performClick();
        idle();
        Intent reply = shadowOf(page).getNextStartedActivity();
        // The reply with errCode -2 added is delivered to WXEntryActivity. The page must then show
        // the banner text while no login request is sent.
        reply.putExtra("errCode", -2);
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        TestHost.await(() -> "用户取消".equals(banner(page)));

        assertFalse(TestHost.server.lastRequests.containsKey(LOGIN));
        assertTrue(logins.isEmpty());
        assertFalse(KPCombineSDK.isLogin());
    }

    @Test
    public void aBlockedReturningPlayerGetsTheCombineNoticeWithItsUnblockTime() {
        init();
        StubServer.Account account = account("1", "1:player");
        // Blocked for one day, 86400 seconds past the current time in seconds.
        account.blockedUntil = System.currentTimeMillis() / 1000 + 86400;
        TestHost.saveCombineUser(account.uid, account.token);
        KPCombineSDK.login(true, logins::add);
        TestHost.await(() -> view(R.id.kp_combine_id_dialog_blacklist_content) != null);

        // The expected notice is the localized template filled with the formatted unblock time
        // followed by a closing parenthesis.
        assertEquals(String.format(StringResolver.getString("kp_blacklist_desc_end_time"),
                KPStrUtil.formatTime(account.blockedUntil) + ")"), text(R.id.kp_combine_id_dialog_blacklist_content));
        // A blocked player gets no login callback and stays logged out.
        assertTrue(logins.isEmpty());
        assertFalse(KPCombineSDK.isLogin());
    }

    @Test
    public void inDebugALoginFloatsTheDebugBadgeWhichCanBeDraggedToAnEdgeAndTapped() {
        // Debug is turned on before init so the login can add the badge.
        KPCombineAppData.getInstance().adapterConfig.isDebug = true;
        init();
        StubServer.Account account = account("1", "1:player");
        TestHost.saveCombineUser(account.uid, account.token);
        KPCombineSDK.login(true, logins::add);
        TestHost.await(() -> !logins.isEmpty());
        // Runs the main looper two seconds ahead before the badge is looked up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View badge = badge(StringResolver.getString("kp_combine_debug_title"));
        assertNotNull(badge);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) badge.getLayoutParams();
        // Kept to check that dragging changes only x.
        int top = params.y;
        // A press and release at the same x counts as a tap and leaves x at 0.
        touch(badge, MotionEvent.ACTION_DOWN, 10);
        touch(badge, MotionEvent.ACTION_UP, 10);
        assertEquals(0, params.x);
        touch(badge, MotionEvent.ACTION_DOWN, 10);
        // Pressing at 10 and moving to 130 puts the window at x 40 while dragging.
        touch(badge, MotionEvent.ACTION_MOVE, 130);
        assertEquals(40, ((WindowManager.LayoutParams) badge.getLayoutParams()).x);
        // Releasing at 300 snaps the window to x equal to the screen width, at the same y.
        touch(badge, MotionEvent.ACTION_UP, 300);
        params = (WindowManager.LayoutParams) badge.getLayoutParams();
        assertEquals(badge.getResources().getDisplayMetrics().widthPixels, params.x);
        assertEquals(top, params.y);
    }

    /** KPCombineSDK.login with the one-key helper usable: its auth page, built as Android would. */
    private Activity oneKeyPage() {
        KPCombineSDK.login(true, logins::add);
        return startedPage();
    }

    private Activity startedPage() {
        // peek waits without consuming the intent. getNextStartedActivity then takes it, so each
        // started page is built once.
        TestHost.await(() -> shadowOf(TestHost.activity).peekNextStartedActivity() != null);
        Activity page = Robolectric.buildActivity(LoginAuthActivity.class,
                shadowOf(TestHost.activity).getNextStartedActivity()).setup().get();
        idle();
        return page;
    }

    /** The player whom the one-key stand-in's carrier token names. */
    private static StubServer.Account oneKeyAccount() {
        // The key joins type 2, "token:" and StandIn.id for the one-key secret.
        return account("2", "2:token:" + StandIn.id(TestHost.activity, "onekey-token:" + KPAppData.getInstance().aliAuthSecret));
    }

    /** Ticks the one-key page's agreement, taps its login and waits for the game's callback. */
    private void logInOn(Activity page) {
        ((CheckBox) find(page, CheckBox.class, null)).performClick();
        ((View) find(page, null, "本机号码一键登录").getParent()).performClick();
        TestHost.await(() -> !logins.isEmpty());
    }

    /** A player of this login type and key whom the server already knows, with a real name. */
    private static StubServer.Account account(String type, String key) {
        StubServer.Account a = TestHost.knownPlayer(30);
        // Type and key let the server match this account to a login of that kind.
        a.type = type;
        a.loginKey = key;
        return a;
    }

    /** The window whose view shows this text, among those added to the window manager. */
    @SuppressWarnings("unchecked")
    private static View badge(String title) {
        try {
            // Reads WindowManagerGlobal's private mViews list, the root view of each added window,
            // and returns the first root holding a TextView with the title. A reflection failure
            // fails the test with AssertionError.
            Field views = WindowManagerGlobal.class.getDeclaredField("mViews");
            views.setAccessible(true);
            for (View root : (List<View>) views.get(WindowManagerGlobal.getInstance())) {
                if (find(root, null, title) != null) {
                    return root;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void touch(View view, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are both now. y is fixed at 10 and meta state is 0.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, 10, 0);
        view.dispatchTouchEvent(event);
        // Returns the event to the pool after dispatch.
        event.recycle();
    }

    /** The first view under root of this class or showing this text. */
    private static View find(Activity page, Class<?> type, String text) {
        return find(page.getWindow().getDecorView(), type, text);
    }

    private static View find(View root, Class<?> type, String text) {
        // A non-null type matches by class and ignores text. Otherwise a TextView must show
        // exactly text, which must then be non-null. The search is depth-first and checks the root
        // before its children.
        if (type != null ? type.isInstance(root)
                : root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
