/*
 * Calls KPHttpMgr's request methods directly and checks both what TestHost.server recorded and
 * what reached the callback. Every request goes through the call helper. It hands a one-shot
 * callback to a request lambda and polls until the model arrives, so each test reads like
 * sequential code. Phone login runs send-code first, because the code to log in with is the one
 * the server keeps after sending. verifiedPlayer puts a matching account into the server
 * beforehand, so phone login finds an existing adult player.
 */
package com.kp.sdk.mgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import eltero.sdk.net.ApiClient;
import stubserver.StubServer;
import testsupport.TestHost;

/** KPHttpMgr's requests through ApiClient and PostRequest to the server stand-in, and their answers. */
@RunWith(RobolectricTestRunner.class)
public class KPHttpMgrTest {

    @Before
    public void setUp() {
        TestHost.setUp();
    }

    @Test
    public void phoneLoginAfterSendCodeGivesTheServersUidAndToken() {
        StubServer.Account account = verifiedPlayer("13800000001");

        KPUserModel user = phoneLogin("13800000001");

        assertTrue(user.success);
        assertEquals(account.uid, user.uid);
        assertEquals(account.token, user.token);
        // An account age of 30 comes back as an age range of 18, not as the exact age.
        assertEquals(18, user.ageRange);
        // A successful login also stores the returned model as the app's current user.
        assertSame(user, KPAppData.getInstance().userModel);
    }

    @Test
    public void aRefusedAnswerReachesTheCallbackAsAFailureWithTheServersCode() {
        sendCode("13800000002");
        // Picks whichever of two codes differs from the one the server holds, so the login is sure
        // to be refused.
        String wrong = "0000".equals(TestHost.server.smsCodes.get("13800000002")) ? "1111" : "0000";

        HttpBaseModel model = call(cb -> KPHttpMgr.getInstance().login(loginData("13800000002", wrong), TestHost.activity, false, cb));

        assertFalse(model.success);
        assertEquals("E1101", model.errorCode);
        // A refused login leaves no current user behind.
        assertNull(KPAppData.getInstance().userModel);
    }

    @Test
    public void requestsCarryTheCommonFieldsAndTheUidOnceLoggedIn() {
        sendCode("13800000003");
        // The first request is sent before login, so its recorded body shows the common fields
        // alone.
        JsonObject before = TestHost.server.lastRequests.get("/kp/user/account/send-code");
        assertEquals("1001", before.get("appId").getAsString());
        assertEquals(KPAppData.getInstance().deviceID, before.get("deviceId").getAsString());
        assertFalse(before.get("timestamp").getAsString().isEmpty());
        assertEquals(32, before.get("sign").getAsString().length());
        // Without a logged-in user there is no uid; after login the count request below carries
        // the user's uid.
        assertFalse(before.has("uid"));

        verifiedPlayer("13800000004");
        KPUserModel user = phoneLogin("13800000004");
        assertTrue(call(cb -> KPHttpMgr.getInstance().feedbackNoticeRequest(cb)).success);
        JsonObject after = TestHost.server.lastRequests.get("/kp/work/work-info/count");
        assertEquals(user.uid, after.get("uid").getAsString());
    }

    @Test
    public void tokenLoginSendsTheGivenTokenAndThenDropsIt() {
        verifiedPlayer("13800000005");
        KPUserModel user = phoneLogin("13800000005");
        // Clearing the current user leaves the token passed in as the only source of identity for
        // the next request.
        KPAppData.getInstance().setUserModel(null);

        HttpBaseModel again = call(cb -> KPHttpMgr.getInstance().loginTokenRequest(user.token, cb));

        assertEquals(user.uid, ((KPUserModel) again).uid);
        // ApiClient.token is left empty after the call, so the given token serves that one request
        // only.
        assertEquals("", ApiClient.token);
    }

    /**
     * A returning adult player with a real name, so the login opens no real-name page (whose
     * layouts this test has no need of).
     */
    private static StubServer.Account verifiedPlayer(String phone) {
        StubServer.Account a = new StubServer.Account();
        a.uid = TestHost.server.nextId();
        a.token = "token" + a.uid;
        a.type = "2";
        a.loginKey = "2:" + phone;
        a.phone = phone;
        a.nickName = phone;
        a.age = 30;
        // The put holds the server's monitor, so it cannot interleave with other code that
        // synchronizes on the server while using accounts.
        synchronized (TestHost.server) {
            TestHost.server.accounts.put(a.uid, a);
        }
        return a;
    }

    /** Sends a code to the phone, then logs in with the code the server keeps (no loading view). */
    private static KPUserModel phoneLogin(String phone) {
        sendCode(phone);
        String code = TestHost.server.smsCodes.get(phone);
        return (KPUserModel) call(cb -> KPHttpMgr.getInstance().login(loginData(phone, code), TestHost.activity, false, cb));
    }

    private static void sendCode(String phone) {
        Map<String, Object> data = new HashMap<>();
        data.put("phoneNumber", phone);
        // Each send-code must succeed, or the server holds no code for the login that follows.
        assertTrue(call(cb -> KPHttpMgr.getInstance().loginSendSms(data, cb)).success);
    }

    private static Map<String, Object> loginData(String phone, String code) {
        Map<String, Object> info = new HashMap<>();
        info.put("phoneNumber", phone);
        info.put("smsCode", code);
        Map<String, Object> data = new HashMap<>();
        // The login type's index selects phone login, and accessInfo carries its phone number and
        // code.
        data.put("type", KPELoginType.Phone.getIndex());
        data.put("accessInfo", info);
        return data;
    }

    /** Sends one request and waits for the model its callback gets. */
    private static HttpBaseModel call(Consumer<KPHttpResultCallback> request) {
        // A one-element array lets the anonymous callback hand back a result, since the lambda
        // cannot assign to a local variable.
        HttpBaseModel[] got = new HttpBaseModel[1];
        request.accept(new KPHttpResultCallback() {
            @Override
            public void result(HttpBaseModel model) {
                got[0] = model;
            }
        });
        // TestHost.await polls until the callback has filled the slot, then the model is returned.
        TestHost.await(() -> got[0] != null);
        return got[0];
    }
}
