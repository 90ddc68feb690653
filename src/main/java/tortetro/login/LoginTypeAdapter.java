/*
 * Feeds a list or grid with one icon per login type, recycling rows through a view holder kept in
 * each view's tag. Each row's background is the drawable that matches its type.
 */
package tortetro.login;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public final class LoginTypeAdapter extends BaseAdapter
{
  public final Context context;
  public final List<KPELoginType> loginTypes;

  /**
   * The list is held by reference, so changes to it show only after notifyDataSetChanged.
   */
  public LoginTypeAdapter(Activity activity, ArrayList loginTypes) {
    this.context = activity;
    this.loginTypes = loginTypes;
  }
  
  @Override
  public final int getCount() {
    return this.loginTypes.size();
  }

  @Override
  public final Object getItem(int n) {
    return this.loginTypes.get(n);
  }

  @Override
  public final long getItemId(int n) {
    // Every item reports id 0; only the position identifies a type.
    return 0L;
  }

  /**
   * @param position 当前item位置
   * @param convertView 从系统获得，当第一屏展示完所有布局后之后，该变量为空，如果一屏不够，  新加载一屏的时候，他会将上一屏的布局对象传进来
   * @param parent 实际上代表的是ListView
   */
  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    LoginTypeViewHolder viewHolder;
    if (convertView == null) {
      // 加载布局
      convertView = LayoutInflater.from(context).inflate(ResUtil.getLayoutId(context, "kp_login_grid_item"), null);
      // 创建ViewHolder
      viewHolder = new LoginTypeViewHolder();
      // 获取子控件
      viewHolder.icon = (ImageView) convertView.findViewById(ResUtil.getViewId(context, "kp_id_login_type_img"));
      // 将ViewHolder与View绑定
      convertView.setTag(viewHolder);
    } else {
      //刷新
      viewHolder = (LoginTypeViewHolder) convertView.getTag();
    }
    // The icon is set on every bind, because a recycled row still shows the previous type's
    // drawable.
    KPELoginType loginType = loginTypes.get(position);
    viewHolder.icon.setBackgroundResource(KPELoginType.getDrawableWithLoginType(loginType, context));
    return convertView;
  }

  // 自定义一个内部类，用作ViewHolder存放对应元素
  public final class LoginTypeViewHolder {
    public ImageView icon;
  }
}
