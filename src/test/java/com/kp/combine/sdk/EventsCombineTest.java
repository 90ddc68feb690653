/*
 * Logs in a returning adult and checks that custom events, guide end, track data, pause and ad
 * revenue sent through KPCombineSDK reach the stub server's combine endpoints. A custom event also
 * reaches the channel SDK's endpoint and the StandIn event log. Other tests set the DouYin channel
 * through KPSDK and show an ad through the channel adapter held by SdkInitMgr. setUp runs init to
 * its one answer, so the adapter is in place when each test starts.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static testsupport.TestHost.awaitRequest;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonObject;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.ad.KPCombineAdInfoModel;
import com.kp.base.sdk.response.KPCombineResponse;
import com.kp.base.sdk.response.ad.KPCombineAdResponse;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.sdk.KPSDK;
import com.kp.sdk.model.KPAppData;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import garravan.SdkInitMgr;
import standin.StandIn;
import testsupport.TestHost;

/** Game events, tracking and ad revenue through KPCombineSDK; the DouYin channel; an ad through the adapter. */
@RunWith(RobolectricTestRunner.class)
public class EventsCombineTest {

    @Before
    public void setUp() {
        TestHost.setUpCombine();
        List<KPCombineResponse> init = new ArrayList<>();
        KPCombineSDK.init(new KPCombineConfig(), init::add);
        TestHost.await(() -> init.size() == 1);
    }

    @Test
    public void aCustomEventReachesBothServersWithItsDataAndTrackAndAdRevenueReachTheServer() throws Exception {
        login();
        // Cleared after login so only events from the calls below are checked.
        StandIn.events.clear();
        KPCombineSDK.eventCustom("level_up", new JSONObject().put("level", 2));

        // Waits for a request at this path whose eventName is level_up and reads the level from
        // its data.
        JsonObject event = awaitRequest("/combine/game/event/create", "eventName", "level_up");
        assertEquals(2, event.getAsJsonObject("data").get("level").getAsInt());
        // The adapter hands it to the channel SDK, which sends it to its server and its trackers.
        JsonObject kp = awaitRequest("/kp/game/event/create", "eventName", "level_up");
        assertEquals(2, kp.getAsJsonObject("data").get("level").getAsInt());
        assertTrue(StandIn.events.contains("Singular: event level_up {\"level\":2}"));

        KPCombineSDK.eventGuideEnd(new JSONObject().put("step", 3));
        // eventGuideEnd goes out under the event name kpEventGuideEnd.
        awaitRequest("/combine/game/event/create", "eventName", "kpEventGuideEnd");
        KPCombineSDK.track(new HashMap<>(Collections.singletonMap("productId", "gem_60")));
        // track is sent as a pay event whose data is the given map.
        JsonObject track = awaitRequest("/combine/game/event/create", "eventName", "pay");
        assertEquals("gem_60", track.getAsJsonObject("data").get("productId").getAsString());
        KPCombineSDK.adRevenue(new HashMap<>(Collections.singletonMap("revenue", "0.01")));
        // adRevenue goes to its own path, with the revenue value at the top of the request.
        awaitRequest("/combine/ext/ad-reward/create", "revenue", "0.01");
        KPCombineSDK.onPause();
        // onPause sends a levelGame event.
        awaitRequest("/combine/game/event/create", "eventName", "levelGame");
        KPCombineSDK.setSingularUserId("player-1");
        // setSingularUserId keeps the id as teDistinctId.
        assertEquals("player-1", KPCombineAppData.getInstance().teDistinctId);
    }

    @Test
    public void theDouYinChannelReachesItsPlugInAndItsTrackerHearsTheLogin() {
        StandIn.events.clear();
        // The DouYin channel is set before login: a view intent marks the channel on KPAppData,
        // and setUseDouYin is the plug-in's only logged call so far.
        KPSDK.initDouYinChannel();
        KPSDK.handleIntentData(new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk://game?from=douyin")));
        assertTrue(KPAppData.getInstance().douYinChannel);
        assertEquals("[KPDouYinCore: setUseDouYin]", StandIn.events.toString());

        login();
        // The tracker's login can arrive after isLogin turns true, hence the wait.
        TestHost.await(() -> StandIn.events.contains("KPDouYinTrack: login"));
    }

    @Test
    public void anAdThroughTheAdapterReportsTheAdSdksNoAd() {
        List<KPCombineAdResponse> answers = new ArrayList<>();
        SdkInitMgr.getInstance().base.showAd(TestHost.activity, new KPCombineAdInfoModel(), answers::add);
        TestHost.await(() -> !answers.isEmpty());

        assertEquals(0, answers.get(0).getStatus());
        assertEquals("no ad", answers.get(0).getMsg());
        assertTrue(StandIn.events.contains("KPADSDK: showAd"));
    }

    /** An adult player logged in through the channel SDK's token login, as a returning player is. */
    private static void login() {
        // Prepares the account the channel SDK's token login uses; the returned account is not
        // needed here.
        TestHost.returningPlayer(30);
        KPCombineSDK.login(r -> { });
        TestHost.await(KPCombineSDK::isLogin);
    }

}
