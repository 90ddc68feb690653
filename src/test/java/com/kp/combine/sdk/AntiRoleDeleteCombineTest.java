/*
 * Drives KPCombineSDK under Robolectric against TestHost's stub server to check the real-name
 * form, the minor play-time countdown, the heartbeat timer, role reporting and account deletion.
 * setUp clears the anti-addiction, token and dialog singletons, runs init to its one answer and
 * registers the anti callback, so each test starts with empty lists. Tests log in through the
 * login helper, then work the dialog on top of DialogManager's stack with type and click. click
 * idles the main looper so the work a click posts runs before the next assertion. tearDown stops
 * the timers and puts back the server clock and heartbeat interval that tests change.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.google.gson.JsonObject;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.base.sdk.response.KPCombineAntiResponse;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.combine.sdk.constant.KPEAntiErrorType;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.sdk.model.KPAppData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import garravan.AntiAddictionMgr;
import garravan.DialogManager;
import garravan.TokenMgr;
import kpcombiner.BaseDialog;
import kpcombiner.DialogHelper;
import peltetia.DeleteConfirmDialog;
import quatevel.AntiDialog;
import quatevel.RealNameDialog;
import stubserver.StubServer;
import testsupport.TestHost;
import tortetro.core.HeartbeatScheduler;

/** Real name, anti-addiction, heartbeat, role report and account deletion through KPCombineSDK. */
@RunWith(RobolectricTestRunner.class)
public class AntiRoleDeleteCombineTest {
    /**
     * Every anti-addiction report the game callback receives after setUp; tests read the first
     * entry for the login report and the last for the latest one.
     */
    private final List<KPCombineAntiResponse> anti = new ArrayList<>();
    /**
     * Collects the init, role and delete answers; setUp clears it after init so tests see only
     * their own answers.
     */
    private final List<KPCombineResponse> answers = new ArrayList<>();
    /**
     * The stub server account used by the latest login call; tests compare its uid and age with
     * what the SDK holds.
     */
    private StubServer.Account account;

    @Before
    public void setUp() {
        TestHost.setUpCombine();
        // Clears singletons an earlier test in the same JVM may have left with running timers or
        // open dialogs.
        AntiAddictionMgr.instance = null;
        TokenMgr.instance = null;
        DialogHelper.instance = null;
        KPCombineSDK.init(new KPCombineConfig(), answers::add);
        // init answers asynchronously; waiting for its single answer before clearing keeps it out
        // of the list the tests check.
        TestHost.await(() -> answers.size() == 1);
        answers.clear();
        // Registered before any login so the report that a login triggers is captured.
        KPCombineSDK.anti(anti::add);
    }

    @After
    public void tearDown() {
        // TestHost.server is reached statically, so a fixed clock or changed interval left here
        // would reach later tests, and a running timer could fire into them.
        AntiAddictionMgr.getInstance().stopTimer();
        TokenMgr.getInstance().stopHeartbeat();
        HeartbeatScheduler.getInstance().stopHeartbeat();
        TestHost.server.clock = Clock.systemDefaultZone();
        // 300 is the interval the heartbeat test first expects the server to hand out.
        TestHost.server.heartbeatInterval = 300;
    }

    @Test
    public void anAccountWithoutARealNameGetsTheFormAfterLoginAndTheServersAgeFillsTheUserModel() {
        // Age -1 makes an account with no real name, so the login ends with the real-name form on
        // top.
        login(-1, false);
        assertTrue(top() instanceof RealNameDialog);

        type(R.id.id_identify_name_tx, "张三");
        type(R.id.id_identify_id_tx, "110101199003071233");
        click(R.id.id_ok);
        // The form closes only once the server has accepted the entry.
        TestHost.await(() -> top() == null);

        JsonObject sent = TestHost.server.lastRequests.get("/combine/user/real-name");
        assertEquals("110101199003071233", sent.get("idCard").getAsString());
        KPCombineUserModel user = KPCombineSDK.getUserModel();
        // The server's answer fills the user model: band 18 in ageRange and the account's own age
        // in age.
        assertEquals(18, user.ageRange);
        assertEquals(account.age, user.age);
        assertEquals("实名认证成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theFormKeepsEmptyOrRefusedInputAndSendsOnlyWhatIsFilledIn() {
        // An adult who already has a real name opens the form by hand through realName; the stored
        // request is dropped so only this test's requests are seen.
        login(30, false);
        KPCombineSDK.realName();
        TestHost.server.lastRequests.remove("/combine/user/real-name");

        type(R.id.id_identify_name_tx, "张三");
        click(R.id.id_ok);
        // With the ID field empty, OK shows no toast and no request reaches the server.
        assertEquals("", ShadowToast.getTextOfLatestToast());
        assertFalse(TestHost.server.lastRequests.containsKey("/combine/user/real-name"));

        // The server finds no birth date in a number dated in the future.
        type(R.id.id_identify_id_tx, "110101209901011234");
        click(R.id.id_ok);
        // The refusal shows the failure toast while the form stays on top for another try.
        TestHost.await(() -> "授权失败".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(top() instanceof RealNameDialog);
        // A refused entry leaves the band from the adult login unchanged.
        assertEquals(18, KPCombineSDK.getUserModel().ageRange);
    }

    @Test
    public void aMinorIsToldThePlayTimeLeftThenThatPlayIsOverWhenTheCountdownRunsOut() {
        // The server clock is fixed at 20:58 on a Friday, and the first dialog built from the
        // E1001Local text reports 3 minutes left.
        TestHost.server.clock = clockAt(20, 58);
        login(16, false);
        TestHost.await(() -> top() instanceof AntiDialog);

        assertEquals(String.format(KPEAntiErrorType.E1001Local.getMsg(), 3), text(R.id.id_dialog_content));
        // The remaining-time dialog hides the switch-account button; the play-over dialog shows
        // it.
        assertEquals(View.GONE, find(R.id.id_switch_account).getVisibility());
        // The game first hears status 21 together with the age band 16.
        assertEquals(21, anti.get(0).getStatus());
        assertEquals(16, anti.get(0).ageRange);
        click(R.id.id_dialog_ok);
        assertNull(top());

        // Each minute of the countdown takes 60 s off; at none left the server is asked again.
        TestHost.server.clock = clockAt(21, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // One 60 s tick brings remainTime down to 60.
        assertEquals(60, KPCombineSDK.getUserModel().remainTime);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // The second tick reaches zero, the timer field is cleared, and the server, asked with its
        // clock now at 21:00, brings up the E1510 play-over dialog.
        TestHost.await(() -> top() instanceof AntiDialog);
        assertNull(AntiAddictionMgr.getInstance().timer);
        assertEquals(KPEAntiErrorType.E1510.getMsg(), text(R.id.id_dialog_content));
        assertEquals(View.VISIBLE, find(R.id.id_switch_account).getVisibility());

        click(R.id.id_dialog_ok);
        // Confirming the play-over dialog sends status 22 as the latest anti report.
        assertEquals(22, anti.get(anti.size() - 1).getStatus());
    }

    @Test
    public void theChannelSdksAntiReportReachesTheGameWithTheAgeBand() {
        // kp true logs in through the channel SDK's token login, whose anti report is passed on
        // with the band: 8 for a 12-year-old.
        TestHost.server.clock = clockAt(20, 30);
        login(12, true);
        TestHost.await(() -> !anti.isEmpty());

        assertEquals(21, anti.get(0).getStatus());
        assertEquals(8, anti.get(0).ageRange);
    }

    @Test
    public void theHeartbeatTakesTheServersIntervalButNoLessThan60sAndStopsOnStopAndLogout() {
        // onResume fetches the server's heartbeat interval: 300 is kept as given, while 30 is
        // raised to the 60 s floor.
        login(30, false);
        KPCombineSDK.onResume();
        TestHost.await(() -> TokenMgr.getInstance().intervalSeconds == 300);

        TestHost.server.heartbeatInterval = 30;
        KPCombineSDK.onResume();
        TestHost.await(() -> TokenMgr.getInstance().intervalSeconds == 60);
        // onStop and logout both clear the timer, and a later onResume starts it again.
        assertNotNull(TokenMgr.getInstance().timer);
        KPCombineSDK.onStop();
        assertNull(TokenMgr.getInstance().timer);

        KPCombineSDK.onResume();
        assertNotNull(TokenMgr.getInstance().timer);
        KPCombineSDK.logout();
        assertNull(TokenMgr.getInstance().timer);
    }

    @Test
    public void theRoleGoesToTheServerAndIsKeptOnBothSidesAndTheCallbackHearsTheServerOnce() {
        // Channel login; the channel's role request is dropped so the last assertion shows
        // roleInfo added none.
        login(30, true);
        TestHost.server.lastRequests.remove("/kp/user/game-role/create");
        KPCombineSDK.roleInfo(role(), answers::add);
        TestHost.await(() -> !answers.isEmpty());

        // Exactly one answer reaches the callback, status 1.
        assertEquals(1, answers.size());
        assertEquals(1, answers.get(0).getStatus());
        assertEquals("r1", TestHost.server.lastRequests.get("/combine/user/game-role/create")
                .getAsJsonObject("data").get("roleId").getAsString());
        // The stub server stores roles per uid under the server id and role id joined by a slash,
        // S01 and r1 giving S01/r1.
        assertTrue(TestHost.server.roles.get(account.uid).containsKey("S01/r1"));
        assertEquals("Knight", KPCombineAppData.getInstance().roleModel.getRoleName());
        // The channel SDK keeps the role and, in combine mode, leaves the request to the combine side.
        assertEquals("r1", KPAppData.getInstance().roleModel.getRoleId());
        assertFalse(TestHost.server.lastRequests.containsKey("/kp/user/game-role/create"));
    }

    @Test
    public void deletionWaitsForTheCountdownAndTheBoxThenTheResultButtonReportsIt() {
        login(30, false);
        // The true flag makes the result arrive through a result dialog; the first dialog names
        // the role being deleted.
        KPCombineSDK.deleteUser(role(), true, answers::add);
        assertTrue(text(R.id.id_dialog_desc).contains("Knight"));

        // OK before the 15 s countdown has run out does not bring up the confirm dialog; after 15
        // s of looper time the same tap does.
        click(R.id.id_ok);
        assertFalse(top() instanceof DeleteConfirmDialog);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        click(R.id.id_ok);
        assertTrue(top() instanceof DeleteConfirmDialog);
        click(R.id.id_delete_box);
        click(R.id.id_ok);
        // The delete request has gone and a DialogHelper result view exists; the
        // DeleteConfirmDialog stack is empty.
        TestHost.await(() -> DialogHelper.instance != null && DialogHelper.instance.view != null);

        assertNull(top());
        assertFalse(TestHost.server.accounts.containsKey(account.uid));
        // The server record and the local history are both gone while the game's callback still
        // has heard nothing.
        assertTrue(KPCombineAppData.getInstance().userHistoryList.isEmpty());
        assertTrue(answers.isEmpty());
        // Only the result view's OK delivers status 1 to the game.
        DialogHelper.instance.view.findViewById(R.id.id_ok).performClick();
        assertEquals(1, answers.get(0).getStatus());
    }

    @Test
    public void withoutTheSdksResultOkNeedsTheBoxReportsAtOnceAndDeleteUserResultClearsTheHistory() {
        // With no login, deleteUser answers status 0 at once and opens no dialog.
        KPCombineSDK.deleteUser(role(), answers::add);
        assertEquals(0, answers.get(0).getStatus());
        assertNull(top());

        answers.clear();
        login(30, false);
        KPCombineSDK.deleteUser(role(), answers::add);
        // The countdown is run out first, so the first OK goes straight to the confirm dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        click(R.id.id_ok);
        TestHost.server.lastRequests.remove("/combine/user/account/delete");
        // OK in the confirm dialog with the box unticked shows a toast and sends no delete
        // request.
        click(R.id.id_ok);
        assertEquals("请先勾选同意注销条件", ShadowToast.getTextOfLatestToast());
        assertFalse(TestHost.server.lastRequests.containsKey("/combine/user/account/delete"));

        click(R.id.id_delete_box);
        click(R.id.id_ok);
        // Without the result flag, a ticked box and OK answer status 1 at once and leave no
        // dialog.
        assertEquals(1, answers.get(0).getStatus());
        assertNull(top());
        KPCombineSDK.deleteUserResult();
        // 200 ms of looper time lets whatever deleteUserResult posted run before the history is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(KPCombineAppData.getInstance().userHistoryList.isEmpty());
    }

    /**
     * A returning player of this age (-1: no real name) logs in: through the combine side's token
     * login with its saved account, or through the channel SDK's (kp) token login.
     */
    private void login(int age, boolean kp) {
        // kp: the server's returning player logs in through the channel SDK's token; otherwise the
        // uid and token saved on the combine side drive its own token login.
        if (kp) {
            account = TestHost.returningPlayer(age);
        } else {
            account = TestHost.knownPlayer(age);
            TestHost.saveCombineUser(account.uid, account.token);
        }
        // The empty callback is enough, since the helper waits on isLogin instead.
        KPCombineSDK.login(r -> { });
        TestHost.await(KPCombineSDK::isLogin);
        // Idling runs the dialogs posted after login, such as the real-name form or the anti
        // dialog, before the caller checks top.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Friday at this time of day. */
    private static Clock clockAt(int hour, int minute) {
        LocalDateTime friday = LocalDateTime.of(2024, 5, 3, hour, minute);
        // A fixed clock makes the server's time-of-day rules repeatable; the same system zone
        // builds the instant and the clock, so the hour reads back as given.
        return Clock.fixed(friday.atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
    }

    private static KPCombineRoleModel role() {
        KPCombineRoleModel role = new KPCombineRoleModel();
        role.setServerId("S01");
        role.setRoleId("r1");
        role.setRoleName("Knight");
        return role;
    }

    private static BaseDialog top() {
        Stack<BaseDialog> dialogs = DialogManager.getInstance().dialogStack;
        // Null when the stack is missing or empty, so tests can assert that no dialog is left.
        return dialogs == null || dialogs.isEmpty() ? null : dialogs.peek();
    }

    private static View find(int id) {
        // Searches the top dialog only; with no dialog shown, top is null and this throws
        // NullPointerException.
        return top().getView().findViewById(id);
    }

    private static void type(int id, String text) {
        ((EditText) find(id)).setText(text);
    }

    private static void click(int id) {
        find(id).performClick();
        // Idling after the click runs the work the click posted, so the next line sees its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(int id) {
        return ((TextView) find(id)).getText().toString();
    }
}
