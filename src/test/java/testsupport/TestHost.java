package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.model.KPCombineUserModel;
import com.kp.combine.sdk.KPCombineSDK;
import com.kp.combine.sdk.model.KPCombineAppData;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.PrefsUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import eltero.sdk.net.ApiClient;
import garravan.DialogManager;
import garravan.SdkInitMgr;
import garravan.SessionManager;
import kpcombines.SpUtil;
import stubserver.StubServer;
import tortetro.core.UserHistoryStore;
import valredex.BaseClickListener;
import valredex.SdkInitializer;

/** The test host: the server stand-in running, and the SDK state the app's start would set. */
public final class TestHost {
    public static StubServer server;
    public static Activity activity;

    /**
     * Starts the server stand-in, gives the app a signing certificate, points the KP SDK at the
     * stand-in (SharedPreferences_Local_Sdk_Url) and sets the fields applicationOnCreate and init
     * set: app context, current activity, KPAppData's device facts and app id.
     */
    public static void setUp() {
        device();
        pointAtServer();
        Application app = RuntimeEnvironment.getApplication();

        SdkInitializer.application = app;
        SdkInitializer.appContext = app;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkInitializer.currentActivity = activity;
        KPAppData.instance = null;
        KPAppData data = KPAppData.getInstance();
        data.init(app);
        data.appID = "1001";
        data.appKey = "test-app-key";
        data.channel = "kp";
        ApiClient.token = "";
        // The SDK's pages ignore a click within 500 ms of the last one, across tests of one JVM too.
        BaseClickListener.lastClickTime = 0;
    }

    /** What a real device has and Robolectric leaves out: the app's signing certificate, an ANDROID_ID. */
    public static void device() {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        SigningInfo signing = new SigningInfo();
        shadowOf(signing).setSignatures(new Signature[]{new Signature("3082010a0282010100c0ffee")});
        info.signingInfo = signing;
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** Starts the server stand-in and stores its addresses under the keys both SDKs read. */
    public static void pointAtServer() {
        server = StubServer.get();
        Application app = RuntimeEnvironment.getApplication();
        PrefsUtil.putString(app, "SharedPreferences_Local_Sdk_Url", server.kpBase());
        SpUtil.putString(app, "SharedPreferences_Local_Sdk_Url_Combine", server.combineBase());
    }

    /**
     * setUp, then the combine side's start: the stand-in's combine address stored where
     * ellania.ServerUrl reads it (SharedPreferences_Local_Sdk_Url_Combine), a device id, fresh
     * combine state, KPCombineSDK.applicationOnCreate and then the game's activity.
     */
    public static void setUpCombine() {
        setUp();
        Application app = RuntimeEnvironment.getApplication();
        KPCombineAppData.instance = null;
        SdkInitMgr.instance = null;
        SessionManager.instance = null;
        DialogManager.instance = null;
        KPCombineSDK.applicationOnCreate(app);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs the main looper, where answers are delivered, until done holds; fails after 20 s. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Taps the login screen's icon of that login type. */
    public static void tapType(KPELoginType type) {
        GridView grid = (GridView) view(R.id.kp_id_login_grid);
        for (int i = 0; i < grid.getCount(); i++) {
            if (grid.getItemAtPosition(i) == type) {
                grid.performItemClick(null, i, 0);
            }
        }
        idle();
    }

    /** Clicks the view with that id, past the pages' 500 ms click guard, and runs what it posts. */
    public static void tap(int id) {
        BaseClickListener.lastClickTime = 0;
        view(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(int id, String text) {
        ((TextView) view(id)).setText(text);
    }

    public static View view(int id) {
        return activity.findViewById(id);
    }

    public static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The latest banner's text on the test activity. */
    public static String banner() {
        return banner(activity);
    }

    /** The latest banner's text on this activity: the text view of the last banner added to its content. */
    public static String banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = content.getChildCount() - 1; i >= 0; i--) {
            TextView text = content.getChildAt(i).findViewById(R.id.kp_sdk_banner_text);
            if (text != null) {
                return text.getText().toString();
            }
        }
        return null;
    }

    public static String string(int id) {
        return activity.getString(id);
    }

    /** An account-and-password player of this age (-1: no real name) whom the server already knows. */
    public static StubServer.Account knownPlayer(int age) {
        StubServer.Account a = new StubServer.Account();
        a.uid = server.nextId();
        a.token = "token" + a.uid;
        a.type = "1";
        a.account = a.nickName = "player" + a.uid;
        a.loginKey = "1:" + a.account;
        a.password = "right-pass1";
        a.age = age;
        synchronized (server) {
            server.accounts.put(a.uid, a);
        }
        return a;
    }

    /** The combine side's history: one account with this token, so KPCombineSDK.login tries it. */
    public static void saveCombineUser(String uid, String token) {
        KPCombineUserModel saved = new KPCombineUserModel();
        saved.uid = uid;
        saved.token = token;
        saved.loginType = LanviLorLoginType.Account;
        garravan.PrefsUtil.saveUserModel(activity, saved);
        KPCombineAppData.getInstance().getHistoryUser(activity);
    }

    /** A returning player of this age (-1: no real name): an account on the server, and in the KP SDK's login history. */
    public static StubServer.Account returningPlayer(int age) {
        StubServer.Account a = knownPlayer(age);
        KPUserModel saved = new KPUserModel();
        saved.uid = a.uid;
        saved.token = a.token;
        saved.loginType = KPELoginType.Account;
        UserHistoryStore.saveUser(activity, saved);
        KPAppData.getInstance().getHistoryUser(activity);
        return a;
    }

    /** Waits until the last request on the path has the field's value, and returns it. */
    public static JsonObject awaitRequest(String path, String field, String value) {
        JsonObject[] body = new JsonObject[1];
        await(() -> {
            synchronized (server) {
                body[0] = server.lastRequests.get(path);
            }
            return body[0] != null && body[0].has(field) && value.equals(body[0].get(field).getAsString());
        });
        return body[0];
    }
}
