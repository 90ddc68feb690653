/*
 * List adapter that draws each PayInfo as a row with an icon, a label and a check mark shown only
 * on the row at selectedIndex. PayDialog and PayTypeClickListener set selectedIndex and call
 * notifyDataSetChanged to redraw the list.
 */
package tortetro.pay;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.sdk.utils.ResUtil;

import app.pay.model.PayInfo;

import java.util.ArrayList;
import java.util.List;

public final class PayTypeAdapter extends BaseAdapter {
    public final Context context;
    /**
     * The same list object that PayDialog passes in as payTypes.
     */
    public final List<PayInfo> items;

    public int selectedIndex;

    // 初始化支付
    public PayTypeAdapter(Activity activity, ArrayList<PayInfo> items) {
        this.context = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0; rows are told apart by position only.
        return 0;
    }

// 支付方式列表项

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates kp_pay_list_item and stores its three views in a ViewHolder tag;
        // recycled rows reuse the tag and skip the id lookups.
        if (convertView == null) {
            int layoutId = ResUtil.getLayoutId(context, "kp_pay_list_item");
            convertView = LayoutInflater.from(context).inflate(layoutId, null);

            viewHolder = new ViewHolder();
            int imgId = ResUtil.getViewId(context, "kp_id_pay_type_img");
            int nameId = ResUtil.getViewId(context, "kp_id_pay_type_name");
            int boxId = ResUtil.getViewId(context, "kp_id_pay_box_selected");

            viewHolder.icon = convertView.findViewById(imgId);
            viewHolder.name = convertView.findViewById(nameId);
            viewHolder.selectedBox = convertView.findViewById(boxId);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        PayInfo item = items.get(position);
        // amount is used as the icon resource id and orderId as the label, as filled in by
        // PayDialog.onData.
        viewHolder.icon.setImageResource(item.amount);
        viewHolder.name.setText(item.orderId);
        // Only the selected row shows the check mark; every other row hides it with GONE.
        viewHolder.selectedBox.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
        return convertView;
    }

    public final class ViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView selectedBox;
    }
}
