/*
 * Robolectric tests cover KPCombineSDK's in-app web page, its sensitive-word checks and raw HTTP
 * requests. They also cover the block notice with its feedback page, and response handlers fed
 * bare or partial replies. setUp initializes the SDK, waits for isSDKInit and clears heard, so
 * heard then holds only what each test triggers. Server-side effects are read back from
 * TestHost.server, keyed by request path.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.base.sdk.model.res.KPCombineUserResModel;
import com.kp.combine.sdk.callback.KPHttpResultCallback;
import com.kp.combine.sdk.constant.LanviLorRequestType;
import com.kp.combine.sdk.http.util.KPCombineHttpListener;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.combine.sdk.ui.KPCombineFeedbackActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dorvilin.AgeCheckListener;
import dorvilin.AgeFlow;
import dorvilin.CountCallback;
import dorvilin.CountRequest;
import dorvilin.CreateOrderCallback;
import dorvilin.CreateOrderRequest;
import dorvilin.HeartbeatConfigCallback;
import dorvilin.HeartbeatConfigRequest;
import dorvilin.InitConfigCallback;
import dorvilin.InitConfigRequest;
import dorvilin.OrderQueryCallback;
import dorvilin.OrderQueryRequest;
import dorvilin.PayStatusCallback;
import dorvilin.PayStatusRequest;
import dorvilin.SensitiveFlow;
import dorvilin.SensitiveWordListener;
import kpcombineg.HttpResult;
import renmetia.LoginResultHandler;
import stubserver.StubServer;
import testsupport.TestHost;

/** KPCombineSDK's web page, sensitive words and raw requests, and the blocked player's feedback page. */
@RunWith(RobolectricTestRunner.class)
public class WebWordsRequestsCombineTest {
    private Activity activity;
    /**
     * Shared by init's callback and every listener(): results, exceptions and "blocked", in order.
     */
    private final List<Object> heard = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.setUpCombine();
        activity = TestHost.activity;
        KPCombineSDK.init(new KPCombineConfig(), heard::add);
        TestHost.await(() -> KPCombineSDK.isSDKInit());
        // Init's own answer also lands in heard, so it is cleared before the test runs.
        heard.clear();
    }

    @Test
    public void aWebPageOpensOverTheActivityAndItsCloseButtonClosesIt() {
        // Run twice so that a page opened after a close also works.
        for (int i = 0; i < 2; i++) {
            KPCombineSDK.goWebView("https://www.example.com/help");
            WebView page = activity.findViewById(R.id.id_webview);
            // The loaded url gains lang and appId query parameters.
            assertEquals("https://www.example.com/help?lang=zh&appId=demo-app-id", shadowOf(page).getLastLoadedUrl());
            assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.getSettings().getMixedContentMode());
            activity.findViewById(R.id.id_webview_close_img).performClick();
            assertNull(activity.findViewById(R.id.id_webview));
        }
    }

    @Test
    public void aPageThatFailsToLoadKeepsItsErrorText() {
        KPCombineSDK.goWebView("https://www.example.com/help");
        WebView page = activity.findViewById(R.id.id_webview);
        WebViewClient client = shadowOf(page).getWebViewClient();
        // Every method of the proxy returns true, so isForMainFrame marks the error as the main
        // frame's. A method with a non-boolean return type would fail.
        WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WebResourceRequest.class}, (proxy, method, args) -> true); // isForMainFrame
        // Started, error, finished is the order a real load reports, and the message must still
        // show after onPageFinished.
        client.onPageStarted(page, "https://www.example.com/help", null);
        client.onReceivedError(page, request, null);
        client.onPageFinished(page, "https://www.example.com/help");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.id_webview_msg).getVisibility());
        activity.findViewById(R.id.id_webview_close_img).performClick();
    }

    @Test
    public void sensitiveWordsAreMaskedAndOtherTextStaysAsItIs() {
        assertTrue(KPCombineSDK.sensitiveWordCheck("买外挂吗"));
        // Each character of the matched word becomes one asterisk, so the two-character word turns
        // into two asterisks.
        assertEquals("买**吗", KPCombineSDK.sensitiveWord("买外挂吗"));
        assertFalse(KPCombineSDK.sensitiveWordCheck("hello world"));
        assertEquals("hello world", KPCombineSDK.sensitiveWord("hello world"));
    }

    @Test
    public void rawRequestsReachTheirPathAndABlockedLoginShowsTheNoticeAndItsFeedbackPage() {
        // PayVerify is sent to /combine/pay/order/verify. The stub's answer, with errorCode
        // F10001, arrives through onFinish as the given model class.
        KPCombineSDK.httpRequest(LanviLorRequestType.PayVerify, KPCombineUserResModel.class, map("orderId", "o-1"), listener());
        TestHost.await(() -> heard.size() == 1);
        assertEquals("F10001", ((KPCombineUserResModel) heard.get(0)).errorCode);
        assertEquals("o-1", TestHost.server.lastRequests.get("/combine/pay/order/verify").get("orderId").getAsString());

        // A type 1 login with account and password inside accessInfo.
        KPCombineSDK.httpLoginRequest(LanviLorRequestType.Login, KPCombineUserResModel.class, login(), listener());
        TestHost.await(() -> heard.size() == 2);
        KPCombineUserResModel user = (KPCombineUserResModel) heard.get(1);
        assertTrue(user.success);
        assertEquals("player1", user.data.account);

        StubServer.Account account = TestHost.server.accounts.get(user.data.uid);
        // Blocked for one hour. The same login now shows the block notice instead of a result, so
        // heard stays at two.
        account.blockedUntil = System.currentTimeMillis() / 1000 + 3600;
        KPCombineSDK.httpLoginRequest(LanviLorRequestType.Login, KPCombineUserResModel.class, login(), listener());
        TestHost.await(() -> activity.findViewById(id("kp_combine_id_blacklist_ok")) != null);
        assertEquals(2, heard.size());

        // The notice's feedback button opens the combine side's feedback page for this player and role.
        Map<String, Object> data = new HashMap<>();
        data.put("feedbackUrl", "https://support.example/feedback.html");
        // The feedback page's url comes from combineData.
        KPCombineSDK.combineData(data);
        KPCombineRoleModel role = new KPCombineRoleModel();
        role.setRoleId("r7");
        role.setServerId("s2");
        KPCombineAppData.getInstance().setRoleModel(role);
        activity.findViewById(id("kp_combine_id__blacklist_feedback")).performClick();
        // The feedback button starts an activity from the host, and its intent builds the page.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        KPCombineFeedbackActivity page = Robolectric.buildActivity(KPCombineFeedbackActivity.class, intent).setup().get();
        assertEquals("客服反馈", ((TextView) page.findViewById(R.id.kp_combine_feedback_title)).getText().toString());
        Uri url = Uri.parse(shadowOf((WebView) page.findViewById(R.id.kp_combine_id_webview)).getLastLoadedUrl());
        // The page keeps the configured path and adds the player's uid and the role's ids as query
        // parameters.
        assertEquals("/feedback.html", url.getPath());
        assertEquals(user.data.uid, url.getQueryParameter("uid"));
        assertEquals("r7", url.getQueryParameter("roleId"));
        assertEquals("s2", url.getQueryParameter("serverId"));
        // The page's logout message closes it with status 1; the close button without a result.
        page.jsCallAndroid("{\"method\":\"logout\"}");
        // The default 0 means a missing status extra fails the check.
        assertEquals(1, shadowOf(page).getResultIntent().getIntExtra("status", 0));
        assertTrue(page.isFinishing());

        // OK closes the notice and tells the game the account is blocked.
        activity.findViewById(id("kp_combine_id_blacklist_ok")).performClick();
        // Drains the main looper so the notice's removal and the block callback have run.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.findViewById(id("kp_combine_id_blacklist_ok")));
        assertEquals("blocked", heard.get(2));
    }

    @Test
    public void repliesWithoutTheirDataOrRetryTimesStillReachTheCaller() {
        List<HttpResult> results = new ArrayList<>();
        KPHttpResultCallback callback = new KPHttpResultCallback() {
            @Override
            public void result(HttpResult result) {
                results.add(result);
            }
        };
        String bare = "{\"success\":true}";
        // Each handler gets a reply with success true but no data.
        new AgeCheckListener(new AgeFlow(), callback).onSuccess(bare);
        new CountCallback(new CountRequest(), callback).onResponse(bare);
        new SensitiveWordListener(new SensitiveFlow(), callback).onSuccess(bare);
        new CreateOrderCallback(new CreateOrderRequest(), callback).onResponse(bare);
        new HeartbeatConfigCallback(new HeartbeatConfigRequest(), callback).onResponse(bare);
        new PayStatusCallback(new PayStatusRequest(), callback).onResponse(bare);
        new OrderQueryCallback(new OrderQueryRequest(), callback).onResponse(bare);
        new LoginResultHandler().handleLoginResponse(bare, callback);
        // All eight handlers answer once, and none counts a reply without data as success.
        assertEquals(8, results.size());
        for (HttpResult result : results) {
            assertFalse(result.success);
        }

        // Retry settings without their "time" list: the game config applies, the login refusal is told.
        KPCombineAppData.getInstance().retryTimeList.add(5);
        new InitConfigCallback(new InitConfigRequest(), callback)
                .onResponse("{\"success\":true,\"data\":{\"loginRetry\":{\"enable\":true}}}");
        // The ninth result, from the init config, succeeds.
        assertTrue(results.get(8).success);
        // enable true in loginRetry turns retry on.
        assertTrue(KPCombineAppData.getInstance().isUseRetry);
        assertTrue(KPCombineAppData.getInstance().retryTimeList.isEmpty());
        // A refused login passes its errorCode through to the caller.
        new LoginResultHandler().handleLoginResponse("{\"success\":false,\"errorCode\":\"E1123\",\"data\":{}}", callback);
        assertEquals("E1123", results.get(9).errorCode);
    }

    private KPCombineHttpListener listener() {
        return new KPCombineHttpListener() {
            @Override
            public void onFinish(Object result) {
                heard.add(result);
            }

            @Override
            public void onError(Exception e) {
                heard.add(e);
            }

            @Override
            public void onBlock() {
                heard.add("blocked");
            }
        };
    }

    /**
     * Body of a type 1 login for player1. The nested accessInfo map holds account and password.
     */
    private static HashMap<String, Object> login() {
        HashMap<String, Object> body = map("type", 1);
        HashMap<String, Object> info = map("account", "player1");
        info.put("password", "secret1");
        body.put("accessInfo", info);
        return body;
    }

    /**
     * Returns a mutable one-entry map so callers can add more keys.
     */
    private static HashMap<String, Object> map(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /** The block notice's ids belong to the login screens' layout. */
    private int id(String name) {
        // Resolves the id by name at run time. getIdentifier returns 0 when the name is unknown.
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }
}
