/*
 * Shows a short text banner over the current activity. The banner layout is looked up by resource
 * name, inflated and added over the activity content. It then gets the text and an optional top
 * margin in dp, is animated in, and is scheduled for removal through ViewRemover after a delay. A
 * null context falls back to SdkInitializer.currentActivity.
 */
package valredex;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.utils.KPUIUtil;

public final class ToastBanner {

    public static void showBanner(Context context, String tips) {
        showBannerWithMargin(context, tips, 0);
    }

    public static void showBannerWithMargin(Context context, String tips, final float topMargin) {
        // The context must be an Activity because addContentView needs one; any other Context type
        // fails this cast.
        Activity activity = (Activity) context;
        if (activity == null) {
            activity = SdkInitializer.currentActivity;
            if (activity == null) {
                throw new IllegalArgumentException("需要自定义个一个类 MyApp 继承 Application 类，并调用 KPSDK.applicationOnCreate(this); 具体请参考 sdk 文档处理");
            }
            context = activity;
        }

        // Resources are found by name at run time, so the host app must ship layouts, ids and the
        // animation under these names; getIdentifier returns 0 when a name is missing.
        int layoutId = context.getResources().getIdentifier("kp_banner_tip", "layout", context.getPackageName());

        LayoutInflater inflater = LayoutInflater.from(activity);
        final View banner = inflater.inflate(layoutId, null, true);

        // The banner is added full size on top of the activity content; the views below are
        // found in this banner, not in an earlier one still shown.
        activity.addContentView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        int textId = context.getResources().getIdentifier("kp_sdk_banner_text", "id", context.getPackageName());
        int contentLayoutId = context.getResources().getIdentifier("kp_sdk_banner_content_layout", "id", context.getPackageName());
        int linearLayoutId = context.getResources().getIdentifier("kp_sdk_banner_linearlayout", "id", context.getPackageName());
        int animId = context.getResources().getIdentifier("kp_login_toast_anim", "anim", context.getPackageName());

        TextView textView = (TextView) banner.findViewById(textId);
        textView.setVisibility(View.VISIBLE);
        textView.setText(tips);

        // A margin of 0 keeps the layout's own top margin; other values are in dp, e.g. 10 is
        // converted to pixels by KPUIUtil.dp2px.
        if(topMargin != 0) {
            RelativeLayout rLayout = (RelativeLayout) banner.findViewById(contentLayoutId);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rLayout.getLayoutParams();
            layoutParams.topMargin = KPUIUtil.dp2px(activity, topMargin);
            rLayout.setLayoutParams(layoutParams);
        }

        LinearLayout linearLayout = (LinearLayout) banner.findViewById(linearLayoutId);
        linearLayout.startAnimation(AnimationUtils.loadAnimation(activity.getApplicationContext(), animId));

        // Remove the banner again after three seconds
        KPUIUtil.delay(3000, new ViewRemover(banner));
    }

}
