/*
 * Shows a list of strings as text cells in an adapter-backed view such as a grid. Each cell is
 * inflated from a layout and an id looked up by name through KPResourceUtil. A ViewHolder kept in
 * the view's tag lets recycled cells skip the id lookup.
 */
package com.eltero.android.blackstar.cn.adaper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kp.base.sdk.utils.KPResourceUtil;

import java.util.List;

public class MainGridAdapter extends BaseAdapter {

  private List<String> mDataList;
  private Context mContext;
  private boolean isLogin;
  /**
   * The list is stored as given, not copied, so getCount and getItem read whatever it holds when
   * called.
   */
  public MainGridAdapter(Context context,List<String> data) {
    this.mDataList = data;
    this.mContext=context;
  }
  public void setLogin(boolean isLogin){
    this.isLogin=isLogin;
  }

  @Override
  public int getCount() {
    return mDataList.size();
  }

  @Override
  public Object getItem(int position) {
    return mDataList.get(position);
  }

  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View view, ViewGroup viewGroup) {
    ViewHolder viewHolder;
    // A null view means nothing can be recycled; only then are the layout inflated and the
    // TextView looked up, and the holder is cached in the tag for later reuse.
    if (view == null) {
      view = LayoutInflater.from(mContext).inflate(KPResourceUtil.getLayoutId(mContext,"gridview_item"),null);
      viewHolder = new ViewHolder();
      viewHolder.name = view.findViewById(KPResourceUtil.getId(mContext,"item_txt"));
      view.setTag(viewHolder);
    }else {
      viewHolder = (ViewHolder) view.getTag();
    }
    // The cast holds because every item comes from a List<String>.
    viewHolder.name.setText((String) getItem(position));
    return view;
  }
  private class ViewHolder{
    TextView name;
  }
}
