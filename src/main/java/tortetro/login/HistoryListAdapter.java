/*
 * Feeds a ListView with saved accounts, one row per entry showing a login-type icon, a display
 * name and a delete icon. Rows are recycled through a view holder stored in the view's tag. The
 * editMode flag, set from outside, decides whether the delete icons show. Tapping a delete icon
 * removes that account from the backing list and from UserHistoryStore.
 */
package tortetro.login;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.ResUtil;

import java.util.List;

import tortetro.core.UserHistoryStore;

public final class HistoryListAdapter extends BaseAdapter
{
  public final Context context;
  public final List<KPUserModel> accounts;
  /**
   * Read on every bind. The owner must call notifyDataSetChanged after changing it before the rows
   * update.
   */
  public boolean editMode;

  public HistoryListAdapter(Activity activity, List accounts) {
    this.context = activity;
    // The list is held by reference, so deletions made here change the caller's list.
    this.accounts = accounts;
    this.editMode = false;
  }

  @Override
  public final int getCount() {
    return this.accounts.size();
  }

  @Override
  public final Object getItem(int n) {
    return this.accounts.get(n);
  }

  @Override
  public final long getItemId(int n) {
    // Every row reports id 0; rows are told apart only by position.
    return 0L;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    HistoryViewHolder viewHolder;
    if (convertView == null) {
      // 加载布局
      int layoutId = ResUtil.getLayoutId(this.context, "kp_login_history_list_item");
      convertView = LayoutInflater.from(this.context).inflate(layoutId, null);
      
      // 创建ViewHolder
      viewHolder = new HistoryViewHolder();
      
      // 获取子控件
      int imgViewId = ResUtil.getViewId(this.context, "kp_id_login_history_item_img");
      int nameViewId = ResUtil.getViewId(this.context, "kp_id_login_history_item_account");
      int closeViewId = ResUtil.getViewId(this.context, "kp_id_login_history_item_delete_img");
      
      ImageView typeIcon = (ImageView)(convertView.findViewById(imgViewId));
      TextView accountText = (TextView)(convertView.findViewById(nameViewId));
      ImageView deleteIcon = (ImageView)(convertView.findViewById(closeViewId));
      viewHolder.typeIcon = typeIcon;
      viewHolder.accountText = accountText;
      viewHolder.deleteIcon = deleteIcon;
      
      // 将ViewHolder与View绑定
      convertView.setTag(viewHolder);
    } else {
      //刷新
      viewHolder = (HistoryViewHolder) convertView.getTag();
    }
    
    // 获取每个控件的样式内容
    final KPUserModel user = this.accounts.get(position);
    viewHolder.typeIcon.setImageResource(KPELoginType.getDrawableWithLoginType(user.loginType, this.context));
    
    String showName = null;
    if (user.nickName != null && user.nickName.length() > 0) {
      showName = user.nickName;
    } else {
      showName = user.account;
    }
        
    viewHolder.accountText.setText(showName);
    // When editMode is off the delete icon is GONE, so it takes no space in the row.
    viewHolder.deleteIcon.setVisibility(this.editMode ? View.VISIBLE : View.GONE);
    
    // A new listener is set on each bind, so a recycled row's delete icon acts on its current
    // position and user.
    viewHolder.deleteIcon.setOnClickListener(new View.OnClickListener(){

      @Override
      public final void onClick(View view) {
        //删除该历史账号
        HistoryListAdapter.this.accounts.remove(position);
        HistoryListAdapter.this.notifyDataSetChanged();
        UserHistoryStore.removeUser(HistoryListAdapter.this.context, user);
      }
    });
    
    return convertView;
  }

  // 自定义一个内部类，用作ViewHolder存放对应元素
  public final class HistoryViewHolder {
    public ImageView typeIcon;
    public TextView accountText;
    public ImageView deleteIcon;
  }
}
