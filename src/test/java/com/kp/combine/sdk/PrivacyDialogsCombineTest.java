/*
 * Robolectric tests call KPCombineSDK's privacy page, payment check, dialogs, loading layer and
 * language switch as a game would, then inspect the views they add to the host activity from
 * TestHost. Each test starts from TestHost.setUpCombine(). SDK answers are appended to statuses or
 * heard, so assertions compare whole lists and catch a missing or repeated callback. Screens
 * appear only after idle() drains the main looper, so each SDK call is followed by idle() before
 * any view lookup.
 */
package com.kp.combine.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eltero.android.blackstar.cn.R;
import com.kp.base.sdk.constant.LanviLorAgreementType;
import com.kp.base.sdk.constant.LanviLorLanguage;
import com.kp.base.sdk.constant.LanviLorRegionType;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.combine.sdk.callback.KPDialogListener;
import com.kp.combine.sdk.model.KPCombineAppData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import daldeto.AgreementSpan;
import garravan.DialogManager;
import garravan.PrefsUtil;
import garravan.SessionManager;
import testsupport.TestHost;

/** KPCombineSDK's privacy page, payment check, dialogs, loading and language, as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyDialogsCombineTest {
    private Activity activity;
    /**
     * Status of every privacy or payment result, in the order they arrive.
     */
    private final List<Integer> statuses = new ArrayList<>();
    /**
     * Names of the KPDialogListener methods called, in order, filled by listener().
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() {
        TestHost.setUpCombine();
        activity = TestHost.activity;
    }

    @Test
    public void agreeingReportsOneAndTheNextStartAnswersWithoutThePage() {
        KPCombineSDK.privacy(agreements(), r -> statuses.add(r.getStatus()));
        idle();
        TextView desc = activity.findViewById(R.id.id_privacy_desc);
        assertTrue(desc.getText().toString().contains("《Terms》、《Privacy》，"));
        // A tap on an agreement's name opens its page over the activity.
        Spanned text = (Spanned) desc.getText();
        // at is the index of the 《 that opens the Privacy name. The span covering that one
        // character is the Privacy agreement's AgreementSpan, and clicking it loads that
        // agreement's url.
        int at = desc.getText().toString().indexOf("《Privacy》");
        text.getSpans(at, at + 1, AgreementSpan.class)[0].onClick(desc);
        WebView page = activity.findViewById(R.id.id_webview);
        // The loaded url is the agreement's url with a query string appended after ?.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("https://sdk.example/privacy.html?"));
        activity.findViewById(R.id.id_webview_close_img).performClick();

        activity.findViewById(R.id.id_ok).performClick();
        // Agree reports status 1 exactly once and removes the privacy page.
        assertEquals(List.of(1), statuses);
        assertNull(activity.findViewById(R.id.id_privacy_desc));
        assertTrue(KPCombineSDK.isInitPrivacy());

        // The next start: fresh SDK state, the stored consent answers at once.
        KPCombineAppData.instance = null;
        SessionManager.instance = null;
        DialogManager.instance = null;
        // Clearing the three singletons drops the in-memory flag, so the answer that follows has
        // to come from the consent stored on the first run.
        assertFalse(KPCombineSDK.isInitPrivacy());
        // This overload is given the activity directly rather than taking it from the cleared SDK
        // state.
        KPCombineSDK.privacy(activity, agreements(), r -> statuses.add(r.getStatus()));
        idle();
        // A second status 1 arrives with no page shown.
        assertEquals(List.of(1, 1), statuses);
        assertNull(activity.findViewById(R.id.id_privacy_desc));
        assertTrue(KPCombineSDK.isInitPrivacy());
    }

    @Test
    public void denyingAsksAgainWhereExitReportsZeroAndContinueAgrees() {
        KPCombineSDK.privacy(agreements(), false, r -> statuses.add(r.getStatus()));
        idle();
        // Disagree replaces the privacy page with a confirmation dialog.
        activity.findViewById(R.id.id_cancel).performClick();
        assertNull(activity.findViewById(R.id.id_privacy_desc));
        assertEquals("您需要同意《用户协议》和《隐私政策》才能继续使用本游戏。", text(R.id.id_dialog_desc));
        // Cancel on the confirmation exits with status 0 and stores no consent.
        activity.findViewById(R.id.id_cancel).performClick();
        assertEquals(List.of(0), statuses);
        assertNull(activity.findViewById(R.id.id_dialog_desc));
        assertFalse(PrefsUtil.isPrivacyInitialized(activity));

        // With no consent stored, the page shows again.
        KPCombineSDK.privacy(agreements(), false, r -> statuses.add(r.getStatus()));
        idle();
        activity.findViewById(R.id.id_cancel).performClick();
        // This time OK on the confirmation agrees. Status 1 follows the earlier 0, and consent is
        // stored.
        activity.findViewById(R.id.id_ok).performClick();
        assertEquals(List.of(0, 1), statuses);
        assertTrue(PrefsUtil.isPrivacyInitialized(activity));
    }

    @Test
    public void paymentCheckAnswersOneAndKeepsTheRegion() {
        // No idle() is needed, because the check answers 1 before the call returns.
        KPCombineSDK.checkPaymentAble(LanviLorRegionType.JP, r -> statuses.add(r.getStatus()));
        assertEquals(List.of(1), statuses);
        assertEquals(LanviLorRegionType.JP, KPCombineAppData.getInstance().payRegion);
    }

    @Test
    public void dialogsShowTheGivenTextsAndReachTheListener() {
        KPCombineSDK.showDialog("Notice", "Plain text", "OK", "Cancel", listener());
        idle();
        // Only init keeps the activity the cancel form shows on.
        assertNull(activity.findViewById(R.id.id_dialog_desc));
        // Gives DialogManager the activity that init would otherwise keep, so the same call now
        // shows its dialog.
        DialogManager.getInstance().activity = activity;
        KPCombineSDK.showDialog("Notice", "Plain text", "OK", "Cancel", listener());
        idle();
        assertEquals("Notice", text(R.id.id_dialog_title));
        assertEquals("Plain text", text(R.id.id_dialog_desc));
        // Cancel closes the dialog, and the listener hears cancel.
        activity.findViewById(R.id.id_cancel).performClick();
        assertNull(activity.findViewById(R.id.id_dialog_desc));

        KPCombineSDK.showDialog("Notice", "One button", "OK", listener());
        idle();
        // The single-button form hides the cancel button.
        assertEquals(View.GONE, activity.findViewById(R.id.id_cancel).getVisibility());
        activity.findViewById(R.id.id_ok).performClick();
        assertEquals(List.of("cancel", "ok"), heard);

        // The delayed form shows loading for 2 s after OK before the listener hears ok.
        KPCombineSDK.showDelayDialog(activity, "Notice", "Wait", "OK", listener());
        idle();
        activity.findViewById(R.id.id_ok).performClick();
        idle();
        // Right after OK the loading layer is up, and the listener still has only its two earlier
        // answers.
        assertNotNull(loading());
        assertEquals(2, heard.size());
        // Advancing the main looper's clock by 2000 ms runs the delayed step, which calls ok and
        // removes the loading layer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertEquals(List.of("cancel", "ok", "ok"), heard);
        assertNull(loading());

        // Loading can also be shown and hidden on its own.
        KPCombineSDK.showLoading();
        idle();
        assertNotNull(loading());
        KPCombineSDK.hideLoading();
        idle();
        assertNull(loading());
    }

    @Test
    public void aLanguageSwitchChangesTheTextsOfTheSdksScreens() {
        // Chinese is the language before any switch.
        assertEquals(LanviLorLanguage.CN, KPCombineSDK.getLanguage());
        KPCombineSDK.setLanguage(LanviLorLanguage.EN);
        assertEquals(LanviLorLanguage.EN, KPCombineSDK.getLanguage());
        KPCombineSDK.privacy(agreements(), r -> statuses.add(r.getStatus()));
        idle();
        // After the switch to English, the privacy page's buttons read Agree and Disagree.
        assertEquals("Agree", text(R.id.id_ok));
        assertEquals("Disagree", text(R.id.id_cancel));
    }

    /**
     * Builds a new list on each call, with Terms before Privacy. The page's description lists the
     * names in this order.
     */
    private static ArrayList<KPCombineAgreementModel> agreements() {
        ArrayList<KPCombineAgreementModel> list = new ArrayList<>();
        list.add(agreement("Terms", "https://sdk.example/terms.html", LanviLorAgreementType.TERMS_OF_SERVICE));
        list.add(agreement("Privacy", "https://sdk.example/privacy.html", LanviLorAgreementType.PRIVACY_POLICY));
        return list;
    }

    private static KPCombineAgreementModel agreement(String name, String url, LanviLorAgreementType type) {
        KPCombineAgreementModel model = new KPCombineAgreementModel();
        model.setName(name);
        model.setUrl(url);
        model.setType(type);
        return model;
    }

    private KPDialogListener listener() {
        return new KPDialogListener() {
            @Override
            public void ok() {
                heard.add("ok");
            }

            @Override
            public void cancel() {
                heard.add("cancel");
            }
        };
    }

    /**
     * Throws NullPointerException when no view has the id.
     */
    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The loading layer laid over the activity's content, or null. */
    private View loading() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            // A loading layer is recognised as a ViewGroup child of the content frame whose first
            // child is a ProgressBar. getChildAt(0) on an empty group gives null, which fails the
            // instanceof check.
            if (child instanceof ViewGroup && ((ViewGroup) child).getChildAt(0) instanceof ProgressBar) {
                return child;
            }
        }
        return null;
    }

    private static void idle() {
        // idle() runs only tasks already due; delayed tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
