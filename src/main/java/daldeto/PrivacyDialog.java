/*
 * Shows the privacy consent screen as a full-size view added over the given activity, with each
 * agreement passed in through setData shown as a colored, clickable name. Accepting reports
 * consent to the session manager, stores a flag in shared preferences and moves the dialog manager
 * to its next dialog. Refusing dismisses this view and builds a second dialog on the same
 * activity. That dialog's listener either reports the refusal or returns to acceptPrivacy. setData
 * must run before show, which reads the agreement list, and activity is set only by show, which
 * acceptPrivacy and onViewClick rely on.
 */
package daldeto;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ReplacementSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kp.base.sdk.log.KPCombineLog;
import com.kp.base.sdk.model.KPCombineAgreementModel;
import com.kp.base.sdk.utils.KPResourceUtil;
import com.kp.combine.sdk.model.KPCombineAppData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kpcombiner.AppContextHolder;
import kpcombiner.BaseDialog;
import kpcombiner.DialogCancelListener;
import kpcombiner.DialogCloseListener;
import kpcombiner.DialogLinkSpan;
import kpcombiner.DialogOkListener;
import kpcombiner.MidDialog;
import garravan.DialogManager;
import garravan.SessionManager;
import kpcombines.StringResolver;

public class PrivacyDialog extends BaseDialog {
    public ArrayList<KPCombineAgreementModel> agreements;
    public Activity activity;

    @Override
    public void setData(Object obj) {
        // Only the cast to ArrayList is checked here; elements that are not agreement models fail
        // later, when show reads them.
        agreements = (ArrayList) obj;
    }

    @Override
    public void show(Activity showActivity, Object object) {
        // The base dialog's dialogActivity and this class's activity hold the same activity; the
        // spans and the click handler read activity.
        dialogActivity = showActivity;
        KPCombineLog.i("KPPrivacy show");
        activity = showActivity;
        int i;
        // Portrait picks the portrait layout; every other orientation, including undefined, uses
        // the landscape layout name.
        if (showActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            i = 1;
        } else {
            i = 0;
        }
        String s;
        if (i == 1) {
            s = "kp_combine_privacy_port";
        } else {
            s = "kp_combine_privacy";
        }
        super.dialogView = LayoutInflater.from(activity).inflate(KPResourceUtil.getLayoutId(activity, s), null, true);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The layout is added on top of the activity's own content, filling the window, instead of
        // opening a separate window.
        activity.addContentView(super.dialogView, params);
        int titleId = KPResourceUtil.getId(activity, "id_privacy_title");
        int descId = KPResourceUtil.getId(activity, "id_privacy_desc");
        int okId = KPResourceUtil.getId(activity, "id_ok");
        int cancelId = KPResourceUtil.getId(activity, "id_cancel");
        TextView titleView = (TextView) super.dialogView.findViewById(titleId);
        TextView descView = (TextView) super.dialogView.findViewById(descId);
        Button okButton = (Button) super.dialogView.findViewById(okId);
        Button cancelButton = (Button) super.dialogView.findViewById(cancelId);
        // This dialog listens to both buttons, and onViewClick tells them apart by view id.
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        okButton.setText(StringResolver.resolve("kp_privacy_ok"));
        cancelButton.setText(StringResolver.resolve("kp_privacy_deny"));
        titleView.setText(StringResolver.resolve("kp_login_privacy_title_tip"));
        int size = agreements.size();
        // Joins all agreement names into one piece of text
        String names = "";
        // Each name is wrapped in 《》. Every name but the last ends with 》、 and the last ends with
        // 》，, so names A and B give 《A》、《B》，. An empty list leaves names empty and adds no links
        // below.
        for (int index = 0; index < size; index++) {
            KPCombineAgreementModel agreement = agreements.get(index);
            StringBuilder builder;
            String suffix;
            if (index < size - 1) {
                builder = new StringBuilder();
                builder.append(names);
                builder.append("《");
                builder.append(agreement.name);
                suffix = "》、";
            } else {
                builder = new StringBuilder();
                builder.append(names);
                builder.append("《");
                builder.append(agreement.name);
                suffix = "》，";
            }
            names = builder.append(suffix).toString();
        }

        // The joined names appear twice in the description, after the first fragment and after the
        // third, which is why each name later gets two links.
        StringBuilder text = new StringBuilder();
        text.append(StringResolver.resolve("kp_privacy_desc_1"));
        text.append(names);
        text.append(StringResolver.resolve("kp_privacy_desc_2"));
        text.append(StringResolver.resolve("kp_privacy_desc_3"));
        text.append(names);
        text.append(StringResolver.resolve("kp_privacy_desc_4"));
        SpannableString spannable = new SpannableString(text.toString());
        int color = Color.rgb(190, 120, 255);
        // indexOf finds a bracketed name in the first names block and lastIndexOf finds it in the
        // second, so each agreement is linked at both places. Two agreements with the same name
        // both mark the same two ranges.
        for (int index = 0; index < size; index++) {
            KPCombineAgreementModel agreement = agreements.get(index);
            // First and last place where the wrapped name appears
            int[] positions = {
                text.indexOf(
                        new StringBuilder("《").append(agreement.name).append("》").toString()),
                text.lastIndexOf(
                        new StringBuilder("《").append(agreement.name).append("》").toString())};
            for (int j = 0; j < 2; j++) {
                ForegroundColorSpan foregroundcolorspan = new ForegroundColorSpan(color);
                // The end offset adds 2 for the brackets: 《AB》 starting at 10 spans 10 to 14.
                spannable.setSpan(foregroundcolorspan, positions[j], positions[j] + agreement.name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                AgreementSpan agreementspan = new AgreementSpan(this, agreement, color);
                // The click span covers the same range as the color span, so a tap anywhere on the
                // bracketed name opens its URL.
                spannable.setSpan(agreementspan, positions[j], positions[j] + agreement.name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The single characters before and after the name are drawn separately
                spannable.setSpan(new HighlightSpan(AppContextHolder.context), positions[j], positions[j] + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // The closing bracket sits at start + name length + 1; for 《AB》 at 10 that is
                // index 13.
                spannable.setSpan(new HighlightSpan(AppContextHolder.context), positions[j] + agreement.name.length() + 1, positions[j] + agreement.name.length() + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        }

        descView.setText(spannable);
        // LinkMovementMethod routes taps on the text to the clickable spans; without it onClick is
        // never called.
        descView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Steps run in order: the session is told of consent, then a true flag is written under the
     * same name used for both the file and the key, applied asynchronously, and then the dialog
     * manager advances.
     */
    public void acceptPrivacy() {
        SessionManager.getInstance().notifyPrivacyResult(true);
        SharedPreferences sharedpreferences = activity.getSharedPreferences("SharedPreferences_Privacy_Init", Context.MODE_PRIVATE);
        if (sharedpreferences != null) {
            android.content.SharedPreferences.Editor editor = sharedpreferences.edit();
            editor.putBoolean("SharedPreferences_Privacy_Init", true);
            editor.apply();
        }
        DialogManager.getInstance().next();
    }

    @Override
    public void onViewClick(View view) {
        int clickedId = view.getId();
        // Ids are looked up by name on each click and match the ids wired up in show.
        int okId = KPResourceUtil.getId(activity, "id_ok");
        int cancelId = KPResourceUtil.getId(activity, "id_cancel");
        if (clickedId == okId) {
            acceptPrivacy();
        } else if (clickedId == cancelId) {
            // This view is dismissed first, then the follow-up dialog is built and added over the
            // same activity.
            dismiss();
            // Maps each link title to its URL. A null agreement model adds no entry, so its title
            // stays plain text in the message.
            HashMap hashmap = new HashMap();
            if (KPCombineAppData.getInstance().termsOfServiceAgreementModel != null) {
                hashmap.put(StringResolver.resolve("kp_login_termsofservice_text"), KPCombineAppData.getInstance().termsOfServiceAgreementModel.url);
            }
            if (KPCombineAppData.getInstance().privacyAgreementModel != null) {
                hashmap.put(StringResolver.resolve("kp_login_privacy_text"), KPCombineAppData.getInstance().privacyAgreementModel.url);
            }
            MidDialog midDialog = MidDialog.getInstance();
            Activity dialogOwner = activity;
            String title = StringResolver.resolve("kp_login_privacy_title");
            String message = StringResolver.resolve("kp_login_privacy_agree");
            String okText = StringResolver.resolve("kp_privacy_deny_continue");
            String cancelText = StringResolver.resolve("kp_privacy_deny_exit");
            // The listener keeps this dialog so its ok can call acceptPrivacy, which uses the
            // activity already set by show.
            DenyDialogListener listener = new DenyDialogListener(this);
            // The MidDialog instance's fields are assigned directly here, and its view is inflated
            // and wired by this method.
            midDialog.activity = dialogOwner;
            midDialog.listener = listener;
            // A null exit text becomes empty, and an empty text hides the cancel button at the
            // end.
            if (cancelText == null) {
                cancelText = "";
            }
            int layoutId = KPResourceUtil.getLayoutId(dialogOwner, "kp_combine_dialog_mid");
            midDialog.dialogView = LayoutInflater.from(midDialog.activity).inflate(layoutId, null, true);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            midDialog.activity.addContentView(midDialog.dialogView, params);
            int dialogTitleId = KPResourceUtil.getId(midDialog.activity, "id_dialog_title");
            int dialogDescId = KPResourceUtil.getId(midDialog.activity, "id_dialog_desc");
            int dialogOkId = KPResourceUtil.getId(midDialog.activity, "id_ok");
            int dialogCancelId = KPResourceUtil.getId(midDialog.activity, "id_cancel");
            int closeId = KPResourceUtil.getId(midDialog.activity, "id_close_btn");
            TextView titleView = (TextView) midDialog.dialogView.findViewById(dialogTitleId);
            TextView descView = (TextView) midDialog.dialogView.findViewById(dialogDescId);
            Button okButton = (Button) midDialog.dialogView.findViewById(dialogOkId);
            Button cancelButton = (Button) midDialog.dialogView.findViewById(dialogCancelId);
            Button closeButton = (Button) midDialog.dialogView.findViewById(closeId);
            okButton.setOnClickListener(new DialogOkListener(midDialog));
            cancelButton.setOnClickListener(new DialogCancelListener(midDialog));
            closeButton.setOnClickListener(new DialogCloseListener(midDialog));
            titleView.setText(title);
            okButton.setText(okText);
            cancelButton.setText(cancelText);
            StringBuilder text = new StringBuilder(message);
            SpannableString spannable = new SpannableString(text.toString());
            int color = Color.rgb(190, 120, 255);
            // Turns every agreement title found in the message into a link
            for (Map.Entry entry : (Set<Map.Entry>) hashmap.entrySet()) {
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                // Only the first occurrence of each title is linked, and a title not in the
                // message is skipped. HashMap iteration order is unspecified, but each title is
                // searched on its own, so the order only matters if titles overlap.
                int indexOf = text.indexOf(key);
                if (indexOf < 0) {
                    continue;
                }
                spannable.setSpan(new ForegroundColorSpan(color), indexOf, key.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // This link span is given the URL string directly rather than an agreement model.
                spannable.setSpan(new DialogLinkSpan(midDialog, value, color), indexOf, key.length() + indexOf, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            descView.setText(spannable);
            descView.setMovementMethod(LinkMovementMethod.getInstance());
            // GONE also removes the button's space from the layout.
            if (cancelText.length() == 0) {
                cancelButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Replaces the normal rendering of a character range. The range is drawn in a fixed purple at
     * 14sp sans-serif, whatever the surrounding text's size or style, while its width is measured
     * with the paint that is passed in.
     */
    public static class HighlightSpan extends ReplacementSpan {
        public final Context context;
        public int color;

        public HighlightSpan(Context context) {
            color = Color.rgb(190, 120, 255);
            this.context = context;
        }

        @Override
        public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            paint.setColor(color);
            // scaledDensity converts 14sp to pixels and includes the user's font scale; density 3
            // at scale 1 gives 42 px.
            paint.setTextSize((14F * context.getResources().getDisplayMetrics().scaledDensity));
            paint.setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
            paint.setTextScaleX(1.0F);
            paint.setLetterSpacing(0.0F);
            canvas.drawText(charSequence, start, end, x, y, paint);
        }

        @Override
        public int getSize(Paint paint, CharSequence charSequence, int start, int end, android.graphics.Paint.FontMetricsInt fontmetricsint) {
            // Width comes from the incoming paint before draw changes its size, rounded to whole
            // pixels, so 13.6 px becomes 14.
            return Math.round(paint.measureText(charSequence, start, end));
        }
    }

}
