/*
 * Drives KPSDK.init against TestHost.server and checks what reaches the game's callback. Each test
 * starts from TestHost.setUp and applicationOnCreate. It then forgets the last recorded
 * /game/info/get request, so later waits see only this test's call. The init helper stores the
 * single answer in the answer field, and the tests poll that field with TestHost.await. The
 * server's failing map makes the endpoint reply with a chosen error code, and tearDown empties it
 * so a failure set in one test cannot leak into the next. Besides the plain success, two recovery
 * paths are covered: a timed resend and an error dialog whose OK resends.
 */
package com.kp.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.utils.LanguageUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import testsupport.TestHost;

/** KPSDK.init as a game calls it: the game config from /game/info/get, and ConfigManager's error paths. */
@RunWith(RobolectricTestRunner.class)
public class KPSDKInitTest {
    private static final String PATH = "/game/info/get";
    private KPResponse answer;

    @Before
    public void setUp() {
        TestHost.setUp();
        KPSDK.applicationOnCreate(RuntimeEnvironment.getApplication());
        // Requests are recorded under the /kp prefix in front of the endpoint path; removing this
        // key lets the retry test tell exactly when its own request has arrived.
        TestHost.server.lastRequests.remove("/kp" + PATH);
    }

    @After
    public void tearDown() {
        TestHost.server.failing.clear();
    }

    @Test
    public void initReachesTheCallbackWithTheServersGameConfig() {
        init();
        TestHost.await(() -> answer != null);

        assertEquals(1, answer.getStatus());
        assertTrue(KPSDK.isSDKInit());
        KPAppData data = KPAppData.getInstance();
        assertEquals("wx1001", data.wxAppID);
        assertEquals("11001", data.qqAppID);
        assertEquals(KPELoginType.Phone, data.loginTypes.get(0));
        assertEquals("https://publisher.example/1001/privacy-policy.html", data.privacyAgreementModel.url);
    }

    @Test
    public void aFailedAnswerIsSentAgainFiveSecondsLater() {
        // E1000 is an error that init answers with a timed resend rather than a dialog, as the
        // steps below show.
        TestHost.server.failing.put(PATH, "E1000");
        init();
        // The failure has arrived once the retry waits on the main looper.
        TestHost.await(() -> TestHost.server.lastRequests.containsKey("/kp" + PATH)
                && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().toMillis() > SystemClock.uptimeMillis());
        // While the first request has failed and the resend is still pending, the callback stays
        // silent and the SDK does not report itself initialised.
        assertNull(answer);
        assertFalse(KPSDK.isSDKInit());

        // The failure is cleared before the clock moves, so the resent request succeeds.
        TestHost.server.failing.clear();
        // Advancing the main looper by five seconds runs the scheduled resend; idling any less
        // would leave it pending and the next await would time out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        TestHost.await(() -> answer != null);
        assertEquals(1, answer.getStatus());
    }

    @Test
    public void aWrongDeviceTimeShowsTheErrorDialogWhoseOkSendsAgain() {
        // E1034 leads to a dialog instead of a timed resend; the wait below ends once the dialog's
        // description view is attached to the activity.
        TestHost.server.failing.put(PATH, "E1034");
        init();
        TestHost.await(() -> TestHost.activity.findViewById(R.id.kp_id_dialog_desc) != null);
        TextView desc = TestHost.activity.findViewById(R.id.kp_id_dialog_desc);
        assertEquals(LanguageUtil.translate("kp_config_time_error"), desc.getText().toString());
        assertNull(answer);

        TestHost.server.failing.clear();
        // The failure is cleared first, so the request sent by OK succeeds and reaches the
        // callback.
        TestHost.activity.findViewById(R.id.kp_id_ok).performClick();
        TestHost.await(() -> answer != null);
        assertEquals(1, answer.getStatus());
        // After OK the dialog's views are gone from the activity.
        assertNull(TestHost.activity.findViewById(R.id.kp_id_dialog_desc));
    }

    /**
     * Every test initialises with the same config, and the callback only stores the response, so a
     * test reads answer after awaiting it non-null.
     */
    private void init() {
        KPSDK.init(new KPSDKConfig().appId("1001").appKey("test-app-key").channel("kp")
                .netType(KPENetType.Production), r -> answer = r);
    }
}
