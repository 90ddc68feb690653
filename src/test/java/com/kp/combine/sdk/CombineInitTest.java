/*
 * Checks KPCombineSDK.init against TestHost's stub server, first on the success path: the
 * game-info request sent, the config stored and the channel adapter's KPSDK init. A second test
 * makes the server refuse and follows the resends to the retry dialog and its OK. setUp clears the
 * dialog helper and the stored game-info request so each test reads only its own; tearDown empties
 * the failing map the refusal test fills.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.google.gson.JsonObject;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.taptap.TaptapAdapter;
import com.kp.sdk.KPSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import garravan.SdkInitMgr;
import kpcombiner.DialogHelper;
import testsupport.TestHost;

/** KPCombineSDK.init as a game calls it: channel.json, the server's game config, the channel SDK's init. */
@RunWith(RobolectricTestRunner.class)
public class CombineInitTest {
    /**
     * The path the combine side posts the game-info request to.
     */
    private static final String PATH = "/combine/game/info/get";
    /**
     * Set by the init callback; it stays null until init answers.
     */
    private KPCombineResponse answer;

    @Before
    public void setUp() {
        TestHost.setUpCombine();
        DialogHelper.instance = null;
        TestHost.server.lastRequests.remove(PATH);
    }

    @After
    public void tearDown() {
        TestHost.server.failing.clear();
    }

    @Test
    public void initAppliesTheServersConfigAndStartsTheTaptapAdapter() {
        KPCombineSDK.init(new KPCombineConfig(), response -> answer = response);
        TestHost.await(() -> answer != null);

        assertEquals(1, answer.getStatus());
        assertTrue(KPCombineSDK.isSDKInit());
        JsonObject sent = TestHost.server.lastRequests.get(PATH);
        assertEquals("demo-app-id", sent.get("appId").getAsString());
        assertEquals("taptap", sent.get("channel").getAsString());
        KPCombineAppData data = KPCombineAppData.getInstance();
        assertEquals("https://publisher.example/demo-app-id/privacy-policy.html", data.privacyAgreementModel.url);
        // The server's config carries five login types.
        assertEquals(5, data.loginTypes.size());
        // The channel adapter ran KPSDK.init with channel.json's settings.
        assertTrue(SdkInitMgr.getInstance().base instanceof TaptapAdapter);
        assertTrue(KPSDK.isSDKInit());
        assertEquals("demo-app-id", KPSDK.channelModel().appId);
    }

    @Test
    public void aRefusedConfigIsResentTwiceThenADialogOffersARetry() {
        // The stub server refuses the game-info request with code E1000, which the retry dialog is
        // expected to show.
        TestHost.server.failing.put("/game/info/get", "E1000");
        KPCombineSDK.init(new KPCombineConfig(), response -> answer = response);

        // Each refusal waits 5 s before the next request; the third one shows the dialog.
        long end = System.currentTimeMillis() + 20_000;
        while (dialog() == null) {
            assertTrue("no dialog", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            sleep();
        }
        // Two resends after the first refusal leave the count at 2 when the dialog appears.
        assertEquals(2, SdkInitMgr.initRetryCount);
        String text = ((TextView) dialog().findViewById(R.id.id_dialog_desc)).getText().toString();
        assertTrue(text, text.contains("E1000"));
        // Neither the callback nor the init flag is set while the requests are refused.
        assertNull(answer);
        assertFalse(KPCombineSDK.isSDKInit());

        // OK sends again from a full retry budget; the server answering now, the init completes.
        TestHost.server.failing.clear();
        dialog().findViewById(R.id.id_ok).performClick();
        assertNull(dialog());
        TestHost.await(() -> answer != null);
        assertEquals(1, answer.getStatus());
        // The successful init puts the retry count back to 0.
        assertEquals(0, SdkInitMgr.initRetryCount);
    }

    private static View dialog() {
        // A view detached from its parent counts as no dialog, so a dismissed dialog reads as
        // gone.
        View view = DialogHelper.instance == null ? null : DialogHelper.instance.view;
        return view != null && view.getParent() != null ? view : null;
    }

    private static void sleep() {
        try {
            // Gives threads other than the main looper time to deliver the server's answer.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
