/*
 * Moves the selection to the tapped row. It updates both the dialog's index, which the pay flow
 * reads, and the adapter's copy, which draws the check mark, then redraws the list.
 */
package tortetro.pay;

import android.view.View;
import android.widget.AdapterView;

public final class PayTypeClickListener implements AdapterView.OnItemClickListener {
    public final PayDialog dialog;

    public PayTypeClickListener(PayDialog dialog) {
        this.dialog = dialog;
    }

// 设置选择项
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectedIndex = position;
        dialog.adapter.selectedIndex = position;
        dialog.adapter.notifyDataSetChanged();
    }
}
