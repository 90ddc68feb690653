/*
 * A test screen for the combine SDK that lists its calls as named jobs in a grid and runs the one
 * the player taps. addJobs fills an ordered map from label to Runnable, and the adapter shows
 * those labels. A tap goes through run, which blocks every job except Privacy and Init until an
 * Init response with status 1 has set initDone. Each callback sends its outcome to show, which
 * writes it to the log and the text view and refreshes the adapter's login state. The lifecycle,
 * intent, activity-result and permission callbacks are each forwarded to KPCombineSDK after the
 * super call.
 */
package com.eltero.android.blackstar.cn;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.adaper.MainGridAdapter;
import com.google.gson.Gson;
import com.kp.base.sdk.callback.KPCombineBaseCallback;
import com.kp.base.sdk.constant.LanviLorAgreementType;
import com.kp.base.sdk.constant.LanviLorLanguage;
import com.kp.base.sdk.constant.LanviLorLoginType;
import com.kp.base.sdk.constant.LanviLorRegionType;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.model.KPCombineConfig;
import com.kp.base.sdk.model.KPCombinePayModel;
import com.kp.base.sdk.model.KPCombineRoleModel;
import com.kp.combine.sdk.KPCombineSDK;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.constant.LanviLorRequestType;
import com.kp.combine.sdk.http.util.KPCombineHttpListener;
import com.kp.base.sdk.model.res.KPCombineUserResModel;
import com.kp.sdk.KPSDK;
import com.kp.sdk.callback.KPTapAchievementCallback;
import com.kp.sdk.model.KPPermissionModel;
import com.kp.sdk.response.KPTapAchievementResponse;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host app's one screen: the SDK's jobs in a grid. A tap calls the job with plain sample
 * input, and every callback's result is shown under the grid.
 */
public class MainActivity extends Activity {

    /**
     * The LinkedHashMap keeps insertion order, so grid cells appear in the order addJobs adds
     * them. The labels are also the keys that run looks up, so a label must match its key exactly.
     */
    private final Map<String, Runnable> jobs = new LinkedHashMap<>();
    private MainGridAdapter adapter;
    private TextView resultView;
    /**
     * Once set, this flag is never cleared, because the Init callback only ORs new results into
     * it.
     */
    private boolean initDone;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The SDK wraps the incoming context first, and the framework then receives the wrapped
        // context.
        super.attachBaseContext(KPCombineSDK.attachBaseContext(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        KPCombineSDK.onCreate();
        resultView = findViewById(R.id.result);
        addJobs();
        // The adapter gets a copy of the labels taken after addJobs has run. Every cell therefore
        // maps back to an existing entry in jobs.
        adapter = new MainGridAdapter(this, new ArrayList<>(jobs.keySet()));
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        // The item at the tapped position is the label String, which run uses as the map key.
        grid.setOnItemClickListener((parent, view, position, id) -> run((String) adapter.getItem(position)));
    }

    /** Runs a job; the SDKs want Init first, so until it has answered status 1 only Privacy and Init run. */
    private void run(String job) {
        // For example, tapping "Login" before a successful Init shows "Login: init first" and
        // calls nothing in the SDK.
        if (initDone || job.equals("Privacy") || job.equals("Init")) {
            jobs.get(job).run();
        } else {
            show(job, "init first");
        }
    }

    /** Shows a job's result under the grid and in the log. */
    private void show(String job, Object result) {
        // A String result is shown as it is, and any other object is turned into JSON with Gson.
        // For example, show("Game time", "120") displays "Game time: 120".
        String text = job + ": " + (result instanceof String ? result : new Gson().toJson(result));
        Log.i("MainActivity", text);
        resultView.setText(text);
        // The adapter's login state is refreshed after every result, so cells that depend on login
        // follow a login or logout as soon as its callback arrives.
        adapter.setLogin(KPCombineSDK.isLogin());
    }

    /**
     * This turns a plain status callback into a call to show under the given label. Several jobs
     * share it.
     */
    private KPCombineBaseCallback base(String job) {
        return response -> show(job, response);
    }

    private void addJobs() {
        jobs.put("Privacy", () -> KPCombineSDK.privacy(agreements(), response -> show("Privacy", response)));
        jobs.put("Permission", () -> KPSDK.permission(permissions()));
        jobs.put("Init", () -> KPCombineSDK.init(new KPCombineConfig(), response -> {
            // Because of |=, a later Init that answers with a status other than 1 leaves an
            // earlier success in place.
            initDone |= response.getStatus() == 1;
            show("Init", response);
        }));
        jobs.put("Payment able", () -> KPCombineSDK.checkPaymentAble(LanviLorRegionType.CN, base("Payment able")));
        jobs.put("Login", () -> KPCombineSDK.login(true, response -> show("Login", response)));
        jobs.put("Login TapTap", () -> KPCombineSDK.login(LanviLorLoginType.TapTap, response -> show("Login TapTap", response)));
        // This job reads the session directly and does not wait for a callback. The user model is
        // fetched only when isLogin is true.
        jobs.put("User", () -> show("User", KPCombineSDK.isLogin() ? KPCombineSDK.getUserModel() : "not logged in"));
        jobs.put("Logout", () -> KPCombineSDK.logout(base("Logout")));
        jobs.put("Switch account", () -> KPCombineSDK.switchAccount(base("Switch account")));
        // Jobs given as method references, such as this one, pass no callback, so their outcome
        // never reaches show.
        jobs.put("Real name", KPCombineSDK::realName);
        jobs.put("Anti", () -> KPCombineSDK.anti(response -> show("Anti", response)));
        jobs.put("Game time", () -> show("Game time", String.valueOf(KPSDK.getGameTime())));
        jobs.put("Role", () -> KPCombineSDK.roleInfo(role(), base("Role")));
        jobs.put("Products", () -> KPCombineSDK.products(Arrays.asList("gem_60", "gem_300"), response -> show("Products", response)));
        jobs.put("Pay", () -> KPCombineSDK.pay(payModel(), response -> show("Pay", response)));
        jobs.put("Delete account", () -> KPCombineSDK.deleteUser(role(), true, base("Delete account")));
        jobs.put("Delete result", KPCombineSDK::deleteUserResult);
        jobs.put("Review", () -> KPSDK.review(response -> show("Review", response)));
        jobs.put("Event", () -> KPCombineSDK.eventCustom("level_up", json("level", 2)));
        jobs.put("Guide start", () -> KPCombineSDK.eventGuideStart(json("step", 1)));
        jobs.put("Guide end", () -> KPCombineSDK.eventGuideEnd(json("step", 1)));
        jobs.put("Track", () -> KPCombineSDK.track(map("productId", "gem_60")));
        jobs.put("Ad revenue", () -> KPCombineSDK.adRevenue(map("revenue", "0.01")));
        jobs.put("Singular id", () -> KPCombineSDK.setSingularUserId("player-1"));
        jobs.put("Log event", () -> KPSDK.logEvent("level_up", map("level", 2)));
        // All three achievement jobs build the same kind of callback and differ only in their
        // label. Both status updates and TapTap logins are therefore shown under the job that was
        // tapped.
        jobs.put("Achievements", () -> KPSDK.initTapAchievement(achievements("Achievements")));
        jobs.put("Achievement reach", () -> KPSDK.reach("first_win", achievements("Achievement reach")));
        jobs.put("Achievement steps", () -> KPSDK.growSteps("win_10", 1, achievements("Achievement steps")));
        jobs.put("Achievement page", KPSDK::showAchievementPage);
        jobs.put("DouYin", () -> {
            // The DouYin channel is initialised before the activity's launch intent is handed over
            // for handling.
            KPSDK.initDouYinChannel();
            KPSDK.handleIntentData(getIntent());
        });
        jobs.put("Dialog", () -> KPCombineSDK.showDialog("Notice", "Plain text", "OK", "Cancel", dialog("Dialog")));
        jobs.put("Delay dialog", () -> KPCombineSDK.showDelayDialog(this, "Notice", "OK waits 2 s", "OK", dialog("Delay dialog")));
        jobs.put("Loading", KPCombineSDK::showLoading);
        jobs.put("Hide loading", KPCombineSDK::hideLoading);
        jobs.put("Web page", () -> KPCombineSDK.goWebView("https://www.example.com/"));
        jobs.put("User center", KPSDK::userCenter);
        jobs.put("Feedback", KPSDK::feedback);
        jobs.put("Sensitive word", () -> show("Sensitive word", KPCombineSDK.sensitiveWordCheck("外挂 shop")
                + " " + KPCombineSDK.sensitiveWord("外挂 shop")));
        jobs.put("Language", () -> {
            // The language toggles: EN becomes CN, and any other language becomes EN.
            LanviLorLanguage next = KPCombineSDK.getLanguage() == LanviLorLanguage.EN ? LanviLorLanguage.CN : LanviLorLanguage.EN;
            KPCombineSDK.setLanguage(next);
            show("Language", next.getLanguage());
        });
        jobs.put("HTTP request", () -> KPCombineSDK.httpRequest(LanviLorRequestType.PayVerify, KPCombineUserResModel.class,
                map("orderId", "none"), http("HTTP request")));
        jobs.put("HTTP login", () -> {
            // Type 1 is the index of LanviLorLoginType.Account. The account map is nested in the
            // body under "accessInfo".
            HashMap<String, Object> body = map("type", 1);
            HashMap<String, Object> account = map("account", "player1");
            account.put("password", "secret1");
            body.put("accessInfo", account);
            KPCombineSDK.httpLoginRequest(LanviLorRequestType.Login, KPCombineUserResModel.class, body, http("HTTP login"));
        });
        jobs.put("Version", () -> show("Version", KPCombineSDK.version() + " / " + KPSDK.version()));
        jobs.put("Exit", KPCombineSDK::exitApp);
    }

    private ArrayList<KPCombineAgreementModel> agreements() {
        ArrayList<KPCombineAgreementModel> list = new ArrayList<>();
        list.add(agreement("User Agreement", "https://sdk.example.com/user-agreement.html", LanviLorAgreementType.TERMS_OF_SERVICE));
        list.add(agreement("Privacy Policy", "https://sdk.example.com/privacy-policy.html", LanviLorAgreementType.PRIVACY_POLICY));
        return list;
    }

    private static KPCombineAgreementModel agreement(String name, String url, LanviLorAgreementType type) {
        KPCombineAgreementModel model = new KPCombineAgreementModel();
        model.setName(name);
        model.setUrl(url);
        model.setType(type);
        return model;
    }

    private static ArrayList<KPPermissionModel> permissions() {
        ArrayList<KPPermissionModel> list = new ArrayList<>();
        for (String permission : new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}) {
            KPPermissionModel model = new KPPermissionModel();
            model.permission = permission;
            list.add(model);
        }
        return list;
    }

    private static KPCombineRoleModel role() {
        KPCombineRoleModel role = new KPCombineRoleModel();
        role.setServerId("1");
        role.setServerName("Server 1");
        role.setRoleId("role-1");
        role.setRoleName("Hero");
        role.setRoleLevel("10");
        return role;
    }

    private static KPCombinePayModel payModel() {
        KPCombinePayModel model = new KPCombinePayModel();
        model.setProductId("gem_60");
        model.setProductName("60 Gems");
        model.setPrice("600");
        model.setServerId("1");
        model.setRoleId("role-1");
        model.setRoleName("Hero");
        // The current time in milliseconds gives a new order id on every tap, unless two taps fall
        // within the same millisecond.
        model.setGameOrderId("order-" + System.currentTimeMillis());
        return model;
    }

    /**
     * This builds a JSONObject with one key. JSONObject.put declares a checked JSONException, for
     * example for a non-finite number, so it is rethrown as an unchecked exception and the helper
     * can be used inside the job lambdas.
     */
    private static JSONObject json(String key, Object value) {
        try {
            return new JSONObject().put(key, value);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The map returned is a mutable HashMap, which lets callers add more entries, as the HTTP
     * login job does.
     */
    private static HashMap<String, Object> map(String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        return map;
    }

    /**
     * The dialog's two buttons are reported under the job's label as "ok" or "cancel".
     */
    private KPDialogListener dialog(String job) {
        return new KPDialogListener() {
            @Override
            public void ok() {
                show(job, "ok");
            }

            @Override
            public void cancel() {
                show(job, "cancel");
            }
        };
    }

    private KPTapAchievementCallback achievements(String job) {
        return new KPTapAchievementCallback() {
            @Override
            public void onAchievementTapLogin(KPTapAchievementResponse response) {
                show(job, response);
            }

            @Override
            public void onAchievementStatusUpdate(KPTapAchievementResponse response) {
                show(job, response);
            }
        };
    }

    /**
     * There are three outcomes: onFinish shows the parsed result, onError shows the exception
     * text, and onBlock shows "blocked".
     */
    private KPCombineHttpListener http(String job) {
        return new KPCombineHttpListener() {
            @Override
            public void onFinish(Object result) {
                show(job, result);
            }

            @Override
            public void onError(Exception e) {
                show(job, "error " + e);
            }

            @Override
            public void onBlock() {
                show(job, "blocked");
            }
        };
    }

    /**
     * Like the other lifecycle overrides below, this calls super first and then notifies the SDK.
     */
    @Override
    protected void onStart() {
        super.onStart();
        KPCombineSDK.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        KPCombineSDK.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        KPCombineSDK.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        KPCombineSDK.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        KPCombineSDK.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KPCombineSDK.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        KPCombineSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KPCombineSDK.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The permission results are also passed on to the SDK, which is where any SDK follow-up to a
     * denial starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        KPCombineSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
