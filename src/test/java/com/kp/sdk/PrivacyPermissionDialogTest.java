/*
 * Exercises the SDK's own UI inside TestHost.activity under Robolectric: the permission list, the
 * feedback web page, the privacy page with its deny dialog, plain dialogs, banners and the
 * sensitive-word filter. setUp resets the PageNavigator and CallbackHub singletons and gives the
 * navigator the current activity as host, so no page from an earlier test stays on its stack. It
 * also reloads the language file for the translate checks. It zeroes
 * BaseClickListener.lastClickTime so that the first click in a test is not dropped as too quick.
 * Results reported through listeners collect in statuses in arrival order, and the assertions
 * compare them as lists.
 */
package com.kp.sdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.kp.sdk.callback.KPDialogListener;
import com.kp.sdk.constant.KPEAgreementType;
import com.kp.sdk.constant.KPENetType;
import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPermissionModel;
import com.kp.sdk.model.KPRoleModel;
import com.kp.sdk.model.KPSDKConfig;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.response.KPFeedbackResponse;
import com.kp.sdk.response.KPResponse;
import com.kp.sdk.ui.KPFeedbackActivity;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.SensitiveWordFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;
import testsupport.TestHost;
import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;
import tortetro.core.UserHistoryStore;
import valredex.BaseClickListener;
import valredex.DialogHelper;
import valredex.MidDialog;
import valredex.ToastBanner;

/** KPSDK's own screens: the permission page, feedback, and the rules of privacy, dialogs and sensitive words. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyPermissionDialogTest {
    private Activity activity;
    private final List<Integer> statuses = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.setUp();
        KPSDK.applicationOnCreate(RuntimeEnvironment.getApplication());
        activity = TestHost.activity;
        PageNavigator.instance = null;
        CallbackHub.instance = null;
        PageNavigator.getInstance().activityHost = activity;
        LanguageUtil.loadLanguageFile();
        BaseClickListener.lastClickTime = 0;
    }

    @Test
    public void permissionPageRequestsTheMissingOnesAndASecondCallOpensNothing() {
        // Camera is granted up front, so only READ_PHONE_STATE counts as missing; the
        // requested-permission check below relies on that.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ArrayList<KPPermissionModel> list = new ArrayList<>(Arrays.asList(
                permission(Manifest.permission.READ_PHONE_STATE, null), permission(Manifest.permission.CAMERA, "扫码")));
        // The page lists every permission passed in, granted or not, one row each.
        KPSDK.permission(list);

        ListView rows = activity.findViewById(R.id.kp_id_permission_list);
        View first = rows.getAdapter().getView(0, null, rows);
        // Row 0 was given no label, so its title comes from the SDK for that permission; row 1
        // shows the label passed in.
        assertEquals("电话", text(first, R.id.kp_id_permission_item_title));
        assertEquals("扫码", text(rows.getAdapter().getView(1, null, rows), R.id.kp_id_permission_item_title));

        // OK removes the page at once, but the system request follows only after the main looper
        // runs, hence the 200 ms idle before the check.
        activity.findViewById(R.id.kp_id_ok).performClick();
        assertNull(activity.findViewById(R.id.kp_id_permission_list));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Only the permission not yet granted is requested; the granted camera is left out.
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);

        // A second call with the same list shows no page at all.
        KPSDK.permission(list);
        assertNull(activity.findViewById(R.id.kp_id_permission_list));
    }

    @Test
    public void feedbackOpensItsAddressWithThePlayerAndRoleAndTheUnreadCountReachesTheNotice() {
        // Feedback is opened after a real init, which supplies the game config that the next test
        // instead sets by hand through feedbackUrl.
        KPResponse[] init = new KPResponse[1];
        KPSDK.init(new KPSDKConfig().appId("1001").appKey("test-app-key").channel("kp")
                .netType(KPENetType.Production), r -> init[0] = r);
        TestHost.await(() -> init[0] != null);
        // The server account u1 with token t1 reports two unread feedback items; the user model
        // below uses the same uid and token so the server accepts the count request.
        StubServer.Account account = new StubServer.Account();
        account.uid = "u1";
        account.token = "t1";
        account.unreadFeedback = 2;
        TestHost.server.accounts.put("u1", account);
        KPUserModel user = new KPUserModel();
        user.uid = "u1";
        user.token = "t1";
        user.success = true;
        KPAppData.getInstance().setUserModel(user);
        // The role and server ids set here are expected back as query parameters of the feedback
        // address.
        KPRoleModel role = new KPRoleModel();
        role.setRoleId("r7");
        role.setServerId("s2");
        KPAppData.getInstance().setRoleModel(role);
        KPFeedbackResponse[] notice = new KPFeedbackResponse[1];
        KPSDK.feedbackNoticeCallback(r -> notice[0] = r);

        KPSDK.feedback();
        // feedback() only starts an intent, so the page is built from that intent to read its
        // title and the URL its WebView loaded.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        KPFeedbackActivity page = Robolectric.buildActivity(KPFeedbackActivity.class, intent).setup().get();
        assertEquals(LanguageUtil.translate("kp_feedback_title"), text(page.getWindow().getDecorView(), R.id.kp_feedback_title));
        Uri url = Uri.parse(shadowOf((WebView) page.findViewById(R.id.kp_id_webview)).getLastLoadedUrl());
        // The path is the game's feedback page, and the query carries uid from the user model and
        // roleId and serverId from the role model.
        assertEquals("/1001/feedback.html", url.getPath());
        assertEquals("u1", url.getQueryParameter("uid"));
        assertEquals("r7", url.getQueryParameter("roleId"));
        assertEquals("s2", url.getQueryParameter("serverId"));

        // onResume sends the unread-count request; its answer reaches the notice callback with the
        // server's count of 2.
        KPSDK.onResume();
        TestHost.await(() -> notice[0] != null);
        KPSDK.onStop();
        assertEquals(2, notice[0].count);
    }

    @Test
    public void theFeedbackPageLoadsNoInsecureContentAndOpensOtherSitesInTheBrowser() {
        // Set directly instead of through init; its host is the one the WebView treats as its own
        // in the checks below.
        KPAppData.getInstance().feedbackUrl = "https://publisher.example/1001/feedback.html";
        KPSDK.feedback();
        KPFeedbackActivity page = Robolectric.buildActivity(KPFeedbackActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        WebView web = page.findViewById(R.id.kp_id_webview);
        // Mixed content is never allowed, so an HTTPS page cannot pull in plain HTTP resources.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // Returning false keeps a page on the feedback host inside the WebView; another site
        // returns true and is handed on as a new activity whose data is that address.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://publisher.example/1001/faq.html"));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/"));
        assertEquals("https://www.example.com/", shadowOf(page).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyNeedsBothAgreementsAndItsDenyDialogExitsWithZeroOrAgreesOnContinue() {
        // A list without TERMS_OF_SERVICE is rejected with IllegalArgumentException before any
        // page shows; fail() catches the case where nothing is thrown.
        try {
            KPSDK.privacy(agreements(KPEAgreementType.PRIVACY_POLICY), r -> statuses.add(r.getStatus()));
            fail();
        } catch (IllegalArgumentException e) {
            assertEquals("KPSDK.privacy 函数，隐私条款 KPEAgreementType.TERMS_OF_SERVICE 为必传字段，具体请参考 sdk 文档处理", e.getMessage());
        }

        ArrayList<KPAgreementModel> both = agreements(KPEAgreementType.PRIVACY_POLICY, KPEAgreementType.TERMS_OF_SERVICE);
        KPSDK.privacy(both, r -> statuses.add(r.getStatus()));
        // Each agreement's name, which the helper sets to the enum constant's name, appears in the
        // description between 《 》 marks.
        assertTrue(text(activity.getWindow().getDecorView(), R.id.kp_id_privacy_desc).contains("《TERMS_OF_SERVICE》"));
        // Cancel on the privacy page does not refuse outright; it opens MidDialog asking the
        // player to agree.
        activity.findViewById(R.id.kp_id_cancel).performClick();
        View dialog = MidDialog.getInstance().dialogView;
        assertEquals(LanguageUtil.translate("kp_login_privacy_agree"), text(dialog, R.id.kp_id_dialog_desc));
        // Cancel in that dialog reports 0 and leaves privacy unrecorded in UserHistoryStore.
        dialog.findViewById(R.id.kp_id_cancel).performClick();
        assertEquals(Arrays.asList(0), statuses);
        assertFalse(UserHistoryStore.isPrivacyInitialized(activity));

        // The next start shows the page again; this time the dialog's continue agrees.
        KPSDK.onDestroy();
        KPSDK.privacy(both, r -> statuses.add(r.getStatus()));
        // Reset so that this cancel click is not dropped as following too closely on the earlier
        // ones.
        BaseClickListener.lastClickTime = 0;
        activity.findViewById(R.id.kp_id_cancel).performClick();
        // OK in the dialog reports 1, records privacy as accepted and takes the privacy page away.
        MidDialog.getInstance().dialogView.findViewById(R.id.kp_id_ok).performClick();
        assertEquals(Arrays.asList(0, 1), statuses);
        assertTrue(UserHistoryStore.isPrivacyInitialized(activity));
        assertNull(activity.findViewById(R.id.kp_id_privacy_desc));
    }

    @Test
    public void aDialogWithoutCancelTextShowsOnlyOk() {
        // Only an OK text is passed, so the cancel button stays hidden.
        KPSDK.showDialog("标题", "内容", "知道了", new KPDialogListener() {
            @Override
            public void ok() {
                statuses.add(1);
            }
        });
        // DialogHelper.getInstance().view is the view of the most recently shown dialog.
        View dialog = DialogHelper.getInstance().view;
        assertEquals("内容", text(dialog, R.id.kp_id_dialog_desc));
        assertEquals(View.GONE, dialog.findViewById(R.id.kp_id_cancel).getVisibility());
        dialog.findViewById(R.id.kp_id_ok).performClick();
        assertEquals(Arrays.asList(1), statuses);
        // OK both calls the listener and detaches the dialog's view from its parent.
        assertNull(dialog.getParent());
    }

    @Test
    public void ofTwoDialogsEachOkClosesItsOwnAndCallsItsOwnListener() {
        // Each view is captured right after its own show, because DialogHelper's view then points
        // to the newer dialog.
        KPSDK.showDialog("标题", "一", "知道了", okAdds(1));
        View first = DialogHelper.getInstance().view;
        KPSDK.showDialog("标题", "二", "知道了", okAdds(2));
        View second = DialogHelper.getInstance().view;

        second.findViewById(R.id.kp_id_ok).performClick();
        // Reset between the two clicks, or the second would fall inside the 500 ms window and be
        // dropped.
        BaseClickListener.lastClickTime = 0;
        first.findViewById(R.id.kp_id_ok).performClick();
        // The order 2 then 1 shows that each button reached its own listener rather than the last
        // one registered.
        assertEquals(Arrays.asList(2, 1), statuses);
        assertNull(first.getParent());
        assertNull(second.getParent());
    }

    @Test
    public void aBannerWithoutAContextShowsOnTheCurrentActivity() {
        // With a null context the banner goes to the activity in front; TestHost.banner reads the
        // text that was shown.
        ToastBanner.showBanner(null, "提示");
        assertEquals("提示", TestHost.banner());
    }

    @Test
    public void sensitiveWordsFromWordTxtAreMaskedAndOtherTextStays() {
        // Clearing loaded makes the filter read its word list again, so words set by another test
        // are not used here.
        SensitiveWordFilter.loaded = false;
        assertFalse(KPSDK.sensitiveWordCheck("今天天气不错"));
        assertEquals("今天天气不错", KPSDK.sensitiveWord("今天天气不错"));
        assertTrue(KPSDK.sensitiveWordCheck("出售外挂"));
        // Only the matched word is masked, one asterisk per character: the last two characters
        // become two asterisks while the first two stay.
        assertEquals("出售**", KPSDK.sensitiveWord("出售外挂"));
    }

    private KPDialogListener okAdds(int status) {
        return new KPDialogListener() {
            @Override
            public void ok() {
                statuses.add(status);
            }
        };
    }

    /**
     * A null label leaves the row title to the SDK's own name for the permission; desc is the same
     * fixed text for every row.
     */
    private static KPPermissionModel permission(String name, String label) {
        KPPermissionModel model = new KPPermissionModel();
        model.permission = name;
        model.name = label;
        model.desc = "desc";
        return model;
    }

    /**
     * Name, address and type all derive from the enum constant, so page text can be matched
     * against the constant's name.
     */
    private static ArrayList<KPAgreementModel> agreements(KPEAgreementType... types) {
        ArrayList<KPAgreementModel> list = new ArrayList<>();
        for (KPEAgreementType type : types) {
            KPAgreementModel model = new KPAgreementModel();
            model.setName(type.name());
            model.setUrl("https://publisher.example/" + type.name() + ".html");
            model.setType(type);
            list.add(model);
        }
        return list;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
