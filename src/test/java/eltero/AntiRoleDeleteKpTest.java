/*
 * Covers the screens the KP SDK opens around a player: review prompt, real-name entry,
 * anti-addiction notice, heartbeat and account deletion. setUp clears the callback, navigation,
 * heartbeat and anti-addiction singletons before initialising the SDK. It waits for the init
 * answer and then empties answers, so each test sees only the responses it causes. Pages are found
 * through the top of PageNavigator's view stack. The click helper resets the click debounce and
 * runs the main looper after each click. tearDown stops the heartbeat and restores the server's
 * failing map and its 300-second interval.
 */
package eltero;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.TestHost.banner;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.kp.sdk.KPSDK;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.RealNameCallback;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.response.KPReviewResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import app.http.response.AgeCallback;
import app.http.response.UserInfoCallback;
import eltero.realname.AntiNoticeDialog;
import eltero.realname.RealNameDialog;
import eltero.sdk.config.ErrorCode;
import testsupport.TestHost;
import tortetro.core.AntiAddictionManager;
import tortetro.core.CallbackHub;
import tortetro.core.HeartbeatScheduler;
import tortetro.core.PageNavigator;
import valredex.BaseClickListener;

/** The KP SDK's review prompt, and the rules of its real-name, anti-addiction, heartbeat and deletion screens. */
@RunWith(RobolectricTestRunner.class)
public class AntiRoleDeleteKpTest {
    private final List<KPResponse> answers = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.setUp();
        CallbackHub.instance = null;
        PageNavigator.instance = null;
        HeartbeatScheduler.instance = null;
        AntiAddictionManager.instance = null;
        KPSDK.applicationOnCreate(RuntimeEnvironment.getApplication());
        KPSDK.init(new KPSDKConfig().appId("1001").appKey("test-app-key").channel("kp")
                .netType(KPENetType.Production), answers::add);
        TestHost.await(() -> answers.size() == 1);
        answers.clear();
    }

    @After
    public void tearDown() {
        HeartbeatScheduler.getInstance().stopHeartbeat();
        TestHost.server.failing.clear();
        TestHost.server.heartbeatInterval = 300;
    }

    @Test
    public void theReviewChoiceReachesTheCallbackAndClosesTheDialog() {
        KPSDK.review(answers::add);
        // The review title includes the app's label as the package manager reports it.
        assertTrue(text(R.id.kp_review_title_tx).contains(TestHost.activity.getApplicationInfo()
                .loadLabel(TestHost.activity.getPackageManager())));

        click(R.id.kp_review_ignore_btn);

        // The ignore choice arrives as index 3, and the dialog's views are removed from the
        // activity.
        assertEquals(3, ((KPReviewResponse) answers.get(0)).index);
        assertNull(TestHost.activity.findViewById(R.id.kp_review_title_tx));
    }

    @Test
    public void anEmptyFieldShowsTheDialogsMessageAndSendsNothing() {
        // Cleared first, so any recorded real-name request could only come from this test.
        TestHost.server.lastRequests.remove("/kp/user/real-name");
        // An age of -1 gives a player with no real name, so login puts RealNameDialog on top.
        login(-1);
        assertTrue(top() instanceof RealNameDialog);

        ((EditText) find(R.id.kp_id_identify_name_tx)).setText("张三");
        click(R.id.kp_id_ok);

        assertEquals("请输入身份证号码", banner());
        assertFalse(TestHost.server.lastRequests.containsKey("/kp/user/real-name"));
    }

    @Test
    public void aRealNameOrTimeLimitReplyWithoutDataIsAFailure() {
        List<HttpBaseModel> seen = new ArrayList<>();
        // A reply marked success but carrying no data reaches RealNameCallback's listener as a
        // failure.
        new UserInfoCallback(null, new RealNameCallback(new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel model) {
                seen.add(model);
            }
        })).onResponse("{\"success\":true}");
        // AgeCallback takes null for both arguments and must get through the same bare reply
        // without throwing.
        new AgeCallback(null, null).onResponse("{\"success\":true}");

        // Only the real-name path reports to seen, exactly once, with success false.
        assertEquals(1, seen.size());
        assertFalse(seen.get(0).success);
    }

    @Test
    public void aMinorWhosePlayIsOverGetsTheNoticeWhoseOkReportsStatus22() {
        // Failing the time-limit call with E1510 makes a login at age 16 open AntiNoticeDialog
        // showing that code's message.
        TestHost.server.failing.put("/user/real-info/time-limit", "E1510");
        // anti registers the listener that later receives status 22.
        KPSDK.anti(answers::add);
        login(16);
        TestHost.await(() -> top() != null);

        assertTrue(top() instanceof AntiNoticeDialog);
        assertEquals(ErrorCode.E1510.message, text(R.id.kp_id_dialog_desc));
        // The notice also offers switching account.
        assertEquals(View.VISIBLE, find(R.id.kp_id_switch_account).getVisibility());
        click(R.id.kp_id_ok);

        assertEquals(22, answers.get(answers.size() - 1).getStatus());
        // OK closes the notice, leaving the view stack empty.
        assertNull(top());
    }

    @Test
    public void theHeartbeatTakesTheServersIntervalButNoLessThan60sAndStopsOnStop() {
        login(30);
        // The first heartbeat takes the server's interval of 300 seconds, the value tearDown
        // restores.
        TestHost.await(() -> HeartbeatScheduler.getInstance().intervalSeconds == 300);

        // Lowered to 30 seconds, the interval taken after onResume is raised to the 60-second
        // floor.
        TestHost.server.heartbeatInterval = 30;
        KPSDK.onResume();
        TestHost.await(() -> HeartbeatScheduler.getInstance().intervalSeconds == 60);
        assertNotNull(HeartbeatScheduler.getInstance().timer);

        // onStop cancels the heartbeat and drops its timer.
        KPSDK.onStop();
        assertNull(HeartbeatScheduler.getInstance().timer);
    }

    @Test
    public void deletionWhileLoggedOutFailsAtOnceWithoutAScreen() {
        // With nobody logged in, deleteUser reports status 0 at once and puts no page on the
        // stack.
        KPSDK.deleteUser(role(), answers::add);

        assertEquals(0, answers.get(0).getStatus());
        assertNull(top());
    }

    @Test
    public void deletionWaitsForTheCountdownAndTheTickedBox() {
        TestHost.server.lastRequests.remove("/kp/user/account/delete");
        login(30);
        KPSDK.deleteUser(role(), true, answers::add);
        // The description names the role passed in.
        assertTrue(text(R.id.kp_id_dialog_desc).contains("Knight"));

        // OK before the countdown ends does not advance, so the page with the tick box is not
        // shown yet.
        click(R.id.kp_id_ok);
        assertNull(find(R.id.kp_id_delete_box));
        // Fifteen seconds of looper time covers the countdown, after which OK moves on to the page
        // with the box.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        click(R.id.kp_id_ok);
        assertNotNull(find(R.id.kp_id_delete_box));

        // OK without ticking the box shows a banner, sends no delete request and calls no
        // callback.
        click(R.id.kp_id_ok);

        assertEquals("请先勾选同意注销条件", banner());
        assertFalse(TestHost.server.lastRequests.containsKey("/kp/user/account/delete"));
        assertTrue(answers.isEmpty());
    }

    /** A returning player of this age (-1: no real name) in the history, logged in through KPSDK.login. */
    private static void login(int age) {
        // TestHost.returningPlayer puts a player of this age into the history, so login needs no
        // input.
        TestHost.returningPlayer(age);
        KPSDK.login(r -> { });
        // Waits until KPAppData records the login; the login callback itself is ignored.
        TestHost.await(() -> KPAppData.getInstance().isLogin);
    }

    private static KPRoleModel role() {
        KPRoleModel role = new KPRoleModel();
        role.setServerId("S01");
        role.setRoleId("r1");
        role.setRoleName("Knight");
        return role;
    }

    /** The page on top of PageNavigator's stack, or null. */
    private static BaseClickListener top() {
        Stack<BaseClickListener> pages = PageNavigator.getInstance().viewStack;
        return pages == null || pages.isEmpty() ? null : pages.peek();
    }

    /** The view in the page on top (pages below stay in the activity, hidden), else in the activity. */
    private static View find(int id) {
        return top() != null ? top().view.findViewById(id) : TestHost.activity.findViewById(id);
    }

    private static void click(int id) {
        find(id).performClick();
        // BaseClickListener drops a click within 500 ms of the last one.
        BaseClickListener.lastClickTime = 0;
        // Running the main looper's queued tasks lets the click's effects, such as pages opening
        // or closing, land before the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }
}
