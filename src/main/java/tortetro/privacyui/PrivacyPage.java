package tortetro.privacyui;

import android.app.Activity;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kp.sdk.model.KPAgreementModel;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.response.KPPrivacyResponse;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.PrefsUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.HashMap;

import tortetro.core.CallbackHub;
import tortetro.core.PageNavigator;
import valredex.BaseClickListener;
import valredex.MidDialog;

/**
 * Privacy consent page. It builds the description text from the agreement list and makes each
 * agreement name clickable.
 */
public final class PrivacyPage extends BaseClickListener {
    public Activity hostActivity;
    public ArrayList<KPAgreementModel> agreements;

    @Override // valredex.BaseClickListener
    public final void handleClick(View view) {
        int id = view.getId();
        // Agree path: reports status 1 if a callback is registered, marks privacy as initialized,
        // then closes the page.
        if (id == ResUtil.getViewId(this.hostActivity, "kp_id_ok")) {
            CallbackHub callbackHub = CallbackHub.getInstance();
            if (callbackHub.privacyCallback != null) {
                KPPrivacyResponse kPPrivacyResponse = new KPPrivacyResponse();
                kPPrivacyResponse.setStatus(1);
                callbackHub.privacyCallback.privacyCallback(kPPrivacyResponse);
            }
            PrefsUtil.setPrivacyInitialized(this.hostActivity);
            PageNavigator.getInstance().closeTopView();
            return;
        }
        if (id == ResUtil.getViewId(this.hostActivity, "kp_id_cancel")) {
            // The page is hidden, not closed, while the deny dialog is shown. The map holds only
            // the agreements that are present, keyed by translated link text.
            hide();
            HashMap<String, String> hashMap = new HashMap<>();
            if (KPAppData.getInstance().termsOfServiceAgreementModel != null) {
                hashMap.put(LanguageUtil.translate("kp_login_termsofservice_text"), KPAppData.getInstance().termsOfServiceAgreementModel.url);
            }
            if (KPAppData.getInstance().privacyAgreementModel != null) {
                hashMap.put(LanguageUtil.translate("kp_login_privacy_text"), KPAppData.getInstance().privacyAgreementModel.url);
            }
            MidDialog.getInstance().showPrivacyDialog(this.hostActivity, false, LanguageUtil.translate("kp_login_privacy_title"), LanguageUtil.translate("kp_login_privacy_agree"), LanguageUtil.translate("kp_privacy_deny_continue"), LanguageUtil.translate("kp_privacy_deny_exit"), hashMap, new PrivacyCancelListener(this));
        }
    }

    @Override // valredex.BaseClickListener
    public final void onData(Object obj) {
        // Must be called before setActivity. setActivity reads agreements.size(), and an empty
        // list leaves the agreement text empty.
        this.agreements = (ArrayList) obj;
    }

    @Override // valredex.BaseClickListener
    public final void setActivity(Activity activity) {
        this.activity = activity;
        KPLog.i("KPPrivacy show");
        this.hostActivity = activity;
        int identifier = this.hostActivity.getResources().getIdentifier("kp_privacy_port", "layout", this.hostActivity.getPackageName());
        int layoutId = ResUtil.getLayoutId(this.hostActivity, "kp_privacy");
        // Configuration orientation 1 is ORIENTATION_PORTRAIT and selects kp_privacy_port.
        int i = this.hostActivity.getResources().getConfiguration().orientation;
        View inflate = i == 1 ? LayoutInflater.from(this.hostActivity).inflate(identifier, (ViewGroup) null, true) : LayoutInflater.from(this.hostActivity).inflate(layoutId, (ViewGroup) null, true);
        this.view = inflate;
        this.hostActivity.addContentView(inflate, new LinearLayout.LayoutParams(-1, -1));
        TextView textView = (TextView) this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_privacy_title"));
        TextView textView2 = (TextView) this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_privacy_desc"));
        Button button = (Button) this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_ok"));
        Button button2 = (Button) this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_cancel"));
        button.setOnClickListener(this);
        button2.setOnClickListener(this);
        button.setText(LanguageUtil.translate("kp_privacy_ok"));
        button2.setText(LanguageUtil.translate("kp_privacy_deny"));
        textView.setText(LanguageUtil.translate("kp_login_privacy_title_tip"));
        int size = this.agreements.size();
        String str = "";
        // Names are joined with 、 and the last one ends with ，. For example, two agreements A and
        // B give "《A》、《B》，".
        for (int i2 = 0; i2 < size; i2++) {
            KPAgreementModel kPAgreementModel = this.agreements.get(i2);
            if (i2 < size - 1) {
                str = new StringBuilder().append(str).append("《").append(kPAgreementModel.name).append("》、").toString();
            } else {
                str = new StringBuilder().append(str).append("《").append(kPAgreementModel.name).append("》，").toString();
            }
        }
        StringBuilder sb = new StringBuilder();
        sb.append(LanguageUtil.translate("kp_privacy_desc_1"));
        sb.append(str);
        sb.append(LanguageUtil.translate("kp_privacy_desc_2"));
        sb.append(LanguageUtil.translate("kp_privacy_desc_3"));
        // The list is inserted twice, so indexOf and lastIndexOf below find its two copies.
        sb.append(str);
        sb.append(LanguageUtil.translate("kp_privacy_desc_4"));
        SpannableString spannableString = new SpannableString(sb.toString());
        int color = ContextCompat.getColor(this.hostActivity, ResUtil.getColorId(this.hostActivity, "kp_btn_privacy_color"));
        // Colour and link both the first and the last mention of each agreement
        for (int i3 = 0; i3 < size; i3++) {
            KPAgreementModel kPAgreementModel2 = this.agreements.get(i3);
            String str2 = "《" + kPAgreementModel2.name + "》";
            // sb holds the same text as spannableString, so offsets found in sb are valid span
            // positions.
            int[] iArr = {sb.indexOf(str2), sb.lastIndexOf(str2)};
            for (int i4 = 0; i4 < 2; i4++) {
                // The +2 covers both brackets. For example, a name of length 4 at offset 12 gives
                // the range 12..18. Each range gets its own span objects.
                spannableString.setSpan(new ForegroundColorSpan(color), iArr[i4], kPAgreementModel2.name.length() + iArr[i4] + 2, 33);
                spannableString.setSpan(new AgreementLinkSpan(this, kPAgreementModel2, color), iArr[i4], kPAgreementModel2.name.length() + iArr[i4] + 2, 33);
            }
        }
        textView2.setText(spannableString);
        // Without LinkMovementMethod, the ClickableSpans in this text do not receive taps.
        textView2.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
