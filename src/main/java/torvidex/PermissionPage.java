/*
 * Shows a page explaining the permissions the app will request, as a list whose rows give each
 * permission's label and reason. onData supplies the permission list before setActivity inflates
 * the page, colours the tip inside the description and fills the list through PermissionAdapter.
 * Tapping OK saves that the page was shown and closes it. After a 200 ms delay PermissionRequester
 * then requests the listed permissions.
 */
package torvidex;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kp.sdk.constant.KPConstant;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPPermissionModel;
import com.kp.sdk.utils.KPUIUtil;
import com.kp.sdk.utils.PrefsUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.ArrayList;
import java.util.List;

import tortetro.core.PageNavigator;
import valredex.BaseClickListener;

public final class PermissionPage extends BaseClickListener {
    public Activity hostActivity;
    /**
     * Set by onData; read by the adapter and again by PermissionRequester when it builds the
     * request.
     */
    public ArrayList<KPPermissionModel> permissionList;

    /**
     * Adapter over the permission models; rows reuse recycled views through ViewHolder tags.
     */
    public final class PermissionAdapter extends BaseAdapter {
        public final Context context;
        public final List<KPPermissionModel> items;

        @Override // android.widget.Adapter
        public int getCount() {
            return this.items.size();
        }

        @Override // android.widget.Adapter
        public long getItemId(int i) {
            // Every row reports id 0, so ids cannot tell rows apart.
            return 0L;
        }

        @Override // android.widget.Adapter
        public Object getItem(int i) {
            return this.items.get(i);
        }

        @Override // android.widget.Adapter
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // A null view means there is nothing to recycle: inflate a row and cache its two
            // TextViews in its tag so later calls skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(this.context).inflate(ResUtil.getLayoutId(this.context, "kp_permission_list_item"), (ViewGroup) null);
                ViewHolder viewHolder2 = new ViewHolder();
                viewHolder2.titleView = (TextView) view.findViewById(ResUtil.getViewId(this.context, "kp_id_permission_item_title"));
                viewHolder2.descView = (TextView) view.findViewById(ResUtil.getViewId(this.context, "kp_id_permission_item_desc"));
                view.setTag(viewHolder2);
                viewHolder = viewHolder2;
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }
            KPPermissionModel kPPermissionModel = this.items.get(i);
            String str = kPPermissionModel.name;
            // Fall back to the built-in label when the model has no name
            if (str == null || str.isEmpty()) {
                str = (String) KPConstant.PERMISSION_MAP().get(kPPermissionModel.permission);
            }
            viewHolder.titleView.setText(str);
            viewHolder.descView.setText(kPPermissionModel.desc);
            return view;
        }

        /**
         * Holds the passed list itself rather than a copy.
         */
        public PermissionAdapter(Activity activity, ArrayList arrayList) {
            this.context = activity;
            this.items = arrayList;
        }
    }

    public final class ViewHolder {
        public TextView descView;
        public TextView titleView;
    }

    @Override // valredex.BaseClickListener
    public final void handleClick(View view) {
        if (view.getId() == ResUtil.getViewId(this.hostActivity, "kp_id_ok")) {
            PrefsUtil.saveBoolean(this.hostActivity, "SharedPreferences_Permission_Init", true);
            PageNavigator.getInstance().closeTopView();
            // Permissions are requested only after the page is closed, 200 ms later via
            // KPUIUtil.delay, and PermissionRequester reads this page's list.
            KPUIUtil.delay(200, new PermissionRequester(this));
        }
    }

    @Override // valredex.BaseClickListener
    public final void onData(Object obj) {
        // Unchecked cast: the caller must pass an ArrayList of KPPermissionModel before
        // setActivity runs.
        this.permissionList = (ArrayList) obj;
    }

    @Override // valredex.BaseClickListener
    public final void setActivity(Activity activity) {
        this.activity = activity;
        KPLog.i("KPPrivacy show");
        this.hostActivity = activity;
        int portLayoutId = activity.getResources().getIdentifier("kp_permission_port", "layout", activity.getPackageName());
        int landLayoutId = activity.getResources().getIdentifier("kp_permission", "layout", activity.getPackageName());
        // Orientation comes from KPAppData here, not from the activity's configuration: value 1
        // selects kp_permission_port and any other value selects kp_permission.
        this.view = KPAppData.getInstance().orientation == 1 ? LayoutInflater.from(hostActivity).inflate(portLayoutId, null, true) : LayoutInflater.from(hostActivity).inflate(landLayoutId, null, true);
        // -1 is MATCH_PARENT for both width and height.
        hostActivity.addContentView(this.view, new LinearLayout.LayoutParams(-1, -1));
        TextView titleView = (TextView) this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_permission_title"));
        TextView descView = (TextView) this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_permission_desc"));
        // Only the OK button gets a click listener, so handleClick sees no other ids.
        this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_ok")).setOnClickListener(this);
        ListView listView = (ListView) this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_permission_list"));
        ScrollView scrollView = (ScrollView) this.view.findViewById(ResUtil.getViewId(this.hostActivity, "kp_id_permission_scroll"));
        // The kp_permission_tip text must occur inside kp_permission_desc, because its position
        // places the colour span.
        int stringId = ResUtil.getStringId(this.hostActivity, "kp_permission_desc");
        int stringId2 = ResUtil.getStringId(this.hostActivity, "kp_permission_tip");
        int stringId3 = ResUtil.getStringId(this.hostActivity, "kp_permission_list");
        String string = this.hostActivity.getString(stringId);
        String string2 = this.hostActivity.getString(stringId2);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(string);
        int parseColor = Color.parseColor("#1D67FA");
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(parseColor);
        int indexOf = string.indexOf(string2);
        // Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The span runs from the tip's start to one character
        // past its end, so a 4-character tip at 10 colours indexes 10 to 14.
        spannableStringBuilder.setSpan(foregroundColorSpan, indexOf, string2.length() + indexOf + 1, 33);
        descView.setText(spannableStringBuilder);
        titleView.setText(this.hostActivity.getString(stringId3));
        // Dereferences the list, so onData must already have run.
        KPLog.i(this.permissionList.toString());
        listView.setAdapter(new PermissionAdapter(this.hostActivity, this.permissionList));
    }
}
