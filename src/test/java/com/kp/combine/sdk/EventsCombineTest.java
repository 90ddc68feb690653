package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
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
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;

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
import stubserver.StubServer;
import testsupport.TestHost;
import tortetro.core.UserHistoryStore;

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
        StandIn.events.clear();
        KPCombineSDK.eventCustom("level_up", new JSONObject().put("level", 2));

        JsonObject event = awaitRequest("/combine/game/event/create", "eventName", "level_up");
        assertEquals(2, event.getAsJsonObject("data").get("level").getAsInt());
        // The adapter hands it to the channel SDK, which sends it to its server and its trackers.
        JsonObject kp = awaitRequest("/kp/game/event/create", "eventName", "level_up");
        assertEquals(2, kp.getAsJsonObject("data").get("level").getAsInt());
        assertTrue(StandIn.events.contains("Singular: event level_up {\"level\":2}"));

        KPCombineSDK.eventGuideEnd(new JSONObject().put("step", 3));
        awaitRequest("/combine/game/event/create", "eventName", "kpEventGuideEnd");
        KPCombineSDK.track(new HashMap<>(Collections.singletonMap("productId", "gem_60")));
        JsonObject track = awaitRequest("/combine/game/event/create", "eventName", "pay");
        assertEquals("gem_60", track.getAsJsonObject("data").get("productId").getAsString());
        KPCombineSDK.adRevenue(new HashMap<>(Collections.singletonMap("revenue", "0.01")));
        awaitRequest("/combine/ext/ad-reward/create", "revenue", "0.01");
        KPCombineSDK.onPause();
        awaitRequest("/combine/game/event/create", "eventName", "levelGame");
        KPCombineSDK.setSingularUserId("player-1");
        assertEquals("player-1", KPCombineAppData.getInstance().teDistinctId);
    }

    @Test
    public void theDouYinChannelReachesItsPlugInAndItsTrackerHearsTheLogin() {
        StandIn.events.clear();
        KPSDK.initDouYinChannel();
        KPSDK.handleIntentData(new Intent(Intent.ACTION_VIEW, Uri.parse("snssdk://game?from=douyin")));
        assertTrue(KPAppData.getInstance().douYinChannel);
        assertEquals("[KPDouYinCore: setUseDouYin]", StandIn.events.toString());

        login();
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
        StubServer.Account a = new StubServer.Account();
        a.uid = TestHost.server.nextId();
        a.token = "token" + a.uid;
        a.type = "1";
        a.account = "player" + a.uid;
        a.loginKey = "1:" + a.account;
        a.nickName = a.account;
        a.age = 30;
        synchronized (TestHost.server) {
            TestHost.server.accounts.put(a.uid, a);
        }
        KPUserModel saved = new KPUserModel();
        saved.uid = a.uid;
        saved.token = a.token;
        saved.loginType = KPELoginType.Account;
        UserHistoryStore.saveUser(TestHost.activity, saved);
        KPAppData.getInstance().getHistoryUser(TestHost.activity);
        KPCombineSDK.login(r -> { });
        TestHost.await(KPCombineSDK::isLogin);
    }

    /** Waits until the last request on the path has the field's value, and returns it. */
    private static JsonObject awaitRequest(String path, String field, String value) {
        JsonObject[] body = new JsonObject[1];
        TestHost.await(() -> {
            synchronized (TestHost.server) {
                body[0] = TestHost.server.lastRequests.get(path);
            }
            return body[0] != null && body[0].has(field) && value.equals(body[0].get(field).getAsString());
        });
        return body[0];
    }
}
