package tortetro;

import static org.junit.Assert.assertEquals;
import static testsupport.TestHost.awaitRequest;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.google.gson.JsonObject;
import com.kp.sdk.KPSDK;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.callback.KPTapAchievementCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPayModel;
import com.kp.sdk.model.KPProductModel;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.response.KPPayResponse;
import com.kp.sdk.response.KPProductResponse;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.response.KPTapAchievementResponse;
import com.kp.sdk.third.wechat.WXPayEntryActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.http.response.ProductListCallback;
import beltalin.HttpListModel;
import standin.StandIn;
import stubserver.StubServer;
import testsupport.TestHost;
import tortetro.core.PageNavigator;
import tortetro.pay.PayDialog;
import valredex.BaseClickListener;

/** KPSDK's pay panel, game events with the trackers the server's config switches, and TapTap achievements. */
@RunWith(RobolectricTestRunner.class)
public class PayEventsKpTest {
    /**
     * Every KPPayResponse handed to the pay callback; the pay tests check its size and first
     * entry.
     */
    private final List<KPPayResponse> paid = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.setUp();
        KPSDK.applicationOnCreate(RuntimeEnvironment.getApplication());
        // Cleared under the server's lock, the same lock TestHost reads it under, so awaitRequest
        // can only match a request this test sent.
        synchronized (TestHost.server) {
            TestHost.server.lastRequests.clear();
        }
    }

    @After
    public void tearDown() {
        // TestHost.server is static and shared by every test of the JVM, so tracking switched off
        // by one test must be turned back on for the next.
        TestHost.server.tracking = true;
    }

    @Test
    public void aCustomEventReachesTheServerWithItsDataAndTheTrackers() throws Exception {
        init();
        login(30);
        // Cleared after init and login, so only the tracker calls from the three lines below are
        // checked.
        StandIn.events.clear();
        KPSDK.eventCustom("level_up", new JSONObject().put("level", 3));
        KPSDK.logEvent("shop_open", Collections.singletonMap("tab", "gems"));
        KPSDK.setSingularUserId("player-7");

        // The two calls use two server paths: eventCustom posts to game/event/create and logEvent
        // to ext/record/create, and each is awaited by its own field.
        JsonObject event = awaitRequest("/kp/game/event/create", "eventName", "level_up");
        assertEquals(3, event.getAsJsonObject("data").get("level").getAsInt());
        JsonObject record = awaitRequest("/kp/ext/record/create", "recordType", "shop_open");
        assertEquals("gems", record.getAsJsonObject("properties").get("tab").getAsString());
        assertTrue(StandIn.events.contains("BDConvert: onEventV3 level_up {\"level\":3}"));
        assertTrue(StandIn.events.contains("GDTAction: logAction level_up {\"level\":3}"));
        assertTrue(StandIn.events.contains("Singular: event level_up {\"level\":3}"));
        assertTrue(StandIn.events.contains("Singular: setCustomUserId player-7"));
    }

    @Test
    public void withTrackingOffInTheServersConfigAnEventReachesOnlyTheServer() throws Exception {
        // Set before init, so the config the SDK gets from the server at init already has tracking
        // off.
        TestHost.server.tracking = false;
        init();
        login(30);
        StandIn.events.clear();
        KPSDK.eventGuideStart(new JSONObject().put("step", 1));
        KPSDK.setTAUserId("player-7");

        // eventGuideStart is sent under the fixed name kpEventGuideStart, with the given JSON as
        // its data.
        JsonObject event = awaitRequest("/kp/game/event/create", "eventName", "kpEventGuideStart");
        assertEquals(1, event.getAsJsonObject("data").get("step").getAsInt());
        // Passing the list as the message shows which tracker calls were still recorded if the
        // check fails.
        assertTrue(StandIn.events.toString(), StandIn.events.isEmpty());
    }

    @Test
    public void anAchievementReachesItsCallbackAfterTheTapTapLoginAndNotForOtherPlayers() {
        init();
        List<String> seen = new ArrayList<>();
        KPTapAchievementCallback callback = new KPTapAchievementCallback() {
            @Override
            public void onAchievementTapLogin(KPTapAchievementResponse response) {
                seen.add("login " + response.getStatus());
            }

            @Override
            public void onAchievementStatusUpdate(KPTapAchievementResponse response) {
                seen.add("status " + response.getStatus());
            }
        };
        // reach is called before any TapTap login; both answers come only after loginAPI, first
        // the login status and then the achievement status, each 1.
        KPSDK.initTapAchievement(callback);
        KPSDK.reach("first_win", callback);
        KPSDK.loginAPI(KPELoginType.TapTap, r -> { });
        TestHost.await(() -> seen.size() == 2);
        assertEquals("[login 1, status 1]", seen.toString());

        // A player who logged in otherwise gets 33, and the status callback is told only once.
        seen.clear();
        KPSDK.growSteps("ten_wins", 1, callback);
        login(30);
        // Waits for one entry only; the exact list comparison below then fails if a status entry
        // had also arrived.
        TestHost.await(() -> seen.size() == 1);
        assertEquals("[login 33]", seen.toString());
    }

    @Test
    public void anOrderPaidInWeChatIsQueriedAndReportedWithTheGameOrderId() {
        init();
        login(30);
        KPSDK.pay(payModel(), paid::add);
        // The panel appears only after the SDK's work on the main looper, so the test waits for it
        // on top of the stack.
        TestHost.await(() -> top() instanceof PayDialog);
        PayDialog panel = (PayDialog) top();
        ((ListView) find(R.id.kp_id_pay_type_list)).performItemClick(null, 1, 0);
        find(R.id.kp_id_ok).performClick();
        // orderResponse is set once the server has created the order; its orderId is what markPaid
        // and the query check use.
        TestHost.await(() -> panel.orderResponse != null);

        // The test plays WeChat answering paid, and the billing service telling the server.
        Intent answer = shadowOf(TestHost.activity).getNextStartedActivity();
        assertNotNull(answer);
        // Marked paid before WeChat's answer is delivered, so the order query that follows finds
        // it paid.
        TestHost.server.markPaid(panel.orderResponse.orderId);
        // errCode 0 is WeChat's success answer; building WXPayEntryActivity from the started
        // intent delivers it to the SDK.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer.putExtra("errCode", 0)).setup();
        TestHost.await(() -> !paid.isEmpty());

        // The answer carries the game's own order id and product from payModel, not the server's
        // orderId.
        assertEquals(1, paid.get(0).getStatus());
        assertEquals("g-42", paid.get(0).gameOrderId);
        assertEquals("gem_60", paid.get(0).productId);
        awaitRequest("/kp/pay/order/query", "orderId", panel.orderResponse.orderId);
        assertFalse(top() instanceof PayDialog);
    }

    @Test
    public void closingThePanelReportsTheCancel() {
        init();
        login(30);
        KPSDK.pay(payModel(), paid::add);
        TestHost.await(() -> top() instanceof PayDialog);
        // payModel's price "600" is in cents: 600 / 100 = 6.00, shown with the yuan sign.
        assertEquals("6.00 元", ((TextView) find(R.id.kp_id_pay_price_title)).getText().toString());
        find(R.id.kp_id_close_img).performClick();

        // Closing is sent to the server as a cancel whose reason is a JSON array holding the
        // message; the same text reaches the callback as msg with status 10003.
        awaitRequest("/kp/pay/order/cancel", "reason", "[\"取消支付\"]");
        assertEquals(1, paid.size());
        assertEquals(10003, paid.get(0).getStatus());
        assertEquals("[\"取消支付\"]", paid.get(0).getMsg());
        assertFalse(top() instanceof PayDialog);
    }

    @Test
    public void aProductQueryWithoutIdsListsEveryProduct() {
        init();
        KPProductResponse[] answer = new KPProductResponse[1];
        KPSDK.products(null, r -> answer[0] = r, false);
        TestHost.await(() -> answer[0] != null);
        assertEquals(1, answer[0].getStatus());
        assertEquals(4, answer[0].productList.size());
    }

    @Test
    public void aProductPriceIsTakenInWholeCents() throws Exception {
        HttpBaseModel[] seen = new HttpBaseModel[1];
        // The SDK's ProductListCallback constructor is not accessible here, so it is reached by
        // reflection and wrapped by the app-side callback, which is fed a canned reply directly.
        Constructor<com.kp.sdk.mgr.ProductListCallback> forward =
                com.kp.sdk.mgr.ProductListCallback.class.getDeclaredConstructor(KPHttpResultCallback.class);
        forward.setAccessible(true);
        new ProductListCallback(null, forward.newInstance(new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel model) {
                seen[0] = model;
            }
        })).onResponse("{\"success\":true,\"data\":{\"list\":[{\"productId\":\"gem_12\",\"price\":\"1.15\",\"feeType\":\"CNY\"}]}}");

        KPProductModel product = (KPProductModel) ((HttpListModel) seen[0]).list.get(0);
        // 1.15 yuan gives 115 cents, though 1.15 * 100 in double arithmetic is 114.99999999999999,
        // so 115 holds only if the price is rounded rather than truncated; micros are 1.15 ×
        // 1,000,000 = 1150000.
        assertEquals(115, product.centPrice);
        assertEquals("1150000", product.priceAmountMicros);
    }

    private static void init() {
        KPResponse[] answer = new KPResponse[1];
        // Same app id, key and channel as TestHost.setUp put in KPAppData; the wait ends on any
        // answer, whatever its status.
        KPSDK.init(new KPSDKConfig().appId("1001").appKey("test-app-key").channel("kp")
                .netType(KPENetType.Production), r -> answer[0] = r);
        TestHost.await(() -> answer[0] != null);
    }

    /** A player of this age with an account and password, logged in through the KP HTTP client. */
    private static void login(int age) {
        StubServer.Account a = new StubServer.Account();
        a.uid = TestHost.server.nextId();
        a.token = "token" + a.uid;
        a.type = "1";
        a.account = "player" + a.uid;
        a.loginKey = "1:" + a.account;
        a.password = "secret";
        a.nickName = a.account;
        a.age = age;
        synchronized (TestHost.server) {
            TestHost.server.accounts.put(a.uid, a);
        }
        Map<String, Object> info = new HashMap<>();
        info.put("account", a.account);
        info.put("password", a.password);
        Map<String, Object> body = new HashMap<>();
        // The body a login by account carries: the type index and the account and password as
        // accessInfo.
        body.put("type", KPELoginType.Account.getIndex());
        body.put("accessInfo", info);
        // Called on KPHttpMgr directly, skipping the login screen; with no callback, completion is
        // seen in KPAppData.
        KPHttpMgr.getInstance().login(body, TestHost.activity, false, null);
        // Waits for this account's uid too, since isLogin alone may still be true from an earlier
        // login in the same test.
        TestHost.await(() -> KPAppData.getInstance().isLogin && a.uid.equals(KPAppData.getInstance().getUid()));
    }

    private static KPPayModel payModel() {
        KPPayModel model = new KPPayModel();
        // The price is the string "600" in cents, and g-42 is the game order id the paid answer
        // must echo.
        model.setProductId("gem_60");
        model.setProductName("60 Gems");
        model.setPrice("600");
        model.setServerId("S01");
        model.setRoleId("r1");
        model.setGameOrderId("g-42");
        return model;
    }


    private static BaseClickListener top() {
        List<BaseClickListener> pages = PageNavigator.getInstance().viewStack;
        // Null when the stack is missing or empty, so await conditions can call this before any
        // page opens.
        return pages == null || pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    private static View find(int id) {
        // Searched in the top page's own view rather than the activity; with no page open, top()
        // is null and this throws.
        return top().view.findViewById(id);
    }
}
