/*
 * Shows a quick-login page for previously used accounts. It has a header with the selected
 * account, a fold-out list of all saved accounts, and buttons to log in with the saved token,
 * choose another login method, add an account or edit the list. setActivity builds the view and
 * selects the first saved account. The expanded and editing flags drive which parts are visible,
 * and HistoryItemClickListener and HistoryListAdapter write back into the public fields. Leaving
 * for another method goes through returnToLoginMenu, which logs out and restarts the SDK menu.
 */
package tortetro.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import tortetro.core.CallbackHub;
import tortetro.core.LogoutHelper;
import tortetro.core.PageNavigator;
import tortetro.core.SdkBootstrap;
import valredex.BaseClickListener;

public final class HistoryLoginPage extends BaseClickListener
{
  public Activity historyActivity;
  public ImageView arrowIcon;
  public LinearLayout historyListLayout;
  public ListView historyList;
  public HistoryListAdapter historyAdapter;
  public LinearLayout editLayout;
  public LinearLayout deleteDoneLayout;
  public ImageView typeIcon;
  public TextView accountText;
  /**
   * True while the saved-account list is shown; in that state the arrow is rotated 180 degrees.
   */
  public boolean expanded;
  /**
   * True while rows show delete icons. updateEditView mirrors it into the adapter's editMode.
   */
  public boolean editing;
  /**
   * The account whose token the login button sends. It starts as the first history entry and
   * changes when a row is picked.
   */
  public KPUserModel selectedUser;

  @Override
  public final void setActivity(Activity activity) {
    this.activity = activity;
    
    //初始化历史页面
    this.historyActivity = activity;
    int layoutId = activity.getResources().getIdentifier("kp_login_history", "layout", activity.getPackageName());
    view = LayoutInflater.from(this.historyActivity).inflate(layoutId, null, true);
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    historyActivity.addContentView(view, layoutParams);//为当前activity添加该资源

    RelativeLayout historyView = (RelativeLayout)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_layout")));
    Button loginButton = (Button)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_btn")));
    Button changeLoginTypeButton = (Button)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_other_btn")));

    historyView.setOnClickListener(this);
    loginButton.setOnClickListener(this);
    changeLoginTypeButton.setOnClickListener(this);
    
    ImageView closeImg = (ImageView)view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_close_img"));
    closeImg.setOnClickListener(this);
    // The close image is shown only when the app data enables it.
    closeImg.setVisibility(KPAppData.getInstance().isShowLoginCloseBtn ? View.VISIBLE : View.GONE);
    loginButton.setText(LanguageUtil.translate("kp_login_title"));
    changeLoginTypeButton.setText(LanguageUtil.translate("kp_login_other_title"));

    TextView addText = (TextView)view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_add_text"));
    TextView deleteText = (TextView)view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_delete_text"));
    TextView doneText = (TextView)view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_list_edit_done_text"));
    addText.setText(LanguageUtil.translate("kp_login_history_add"));
    deleteText.setText(LanguageUtil.translate("kp_login_history_delete"));
    doneText.setText(LanguageUtil.translate("kp_login_history_done"));
    
    this.arrowIcon = (ImageView)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_arrow")));
    this.typeIcon = (ImageView)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_type_icon")));
    this.accountText = (TextView)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_account_text")));
    
    this.historyListLayout = (LinearLayout)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_list_layout")));
    this.historyList = (ListView)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_list_view")));
  
    LinearLayout addButtonTouchDisplay = (LinearLayout)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_add")));
    addButtonTouchDisplay.setOnClickListener(this);
  
    LinearLayout deleteButtonTouchDisplay = (LinearLayout)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_delete")));
    deleteButtonTouchDisplay.setOnClickListener(this);
    
    //编辑按钮的
    this.editLayout = (LinearLayout)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_list_edit")));
    this.deleteDoneLayout = (LinearLayout)(view.findViewById(ResUtil.getViewId(this.historyActivity, "kp_id_login_history_list_edit_done")));
    this.deleteDoneLayout.setOnClickListener(this);

    // The adapter and this page share the same history list from app data, so a row deleted in the
    // adapter is also gone from that list.
    this.historyAdapter = new HistoryListAdapter(this.historyActivity, KPAppData.getInstance().userHistoryList);
    this.historyList.setAdapter(historyAdapter);
    this.historyList.setOnItemClickListener(new HistoryItemClickListener(this));

    //初始化登陆按钮，默认第一个
    this.selectedUser = KPAppData.getInstance().userHistoryList.get(0);
    this.typeIcon.setImageResource(KPELoginType.getDrawableWithLoginType(this.selectedUser.loginType, this.historyActivity));
    
    String showName = null;
    if (this.selectedUser.nickName != null && this.selectedUser.nickName.length() > 0) {
      showName = this.selectedUser.nickName;
    } else {
      showName = this.selectedUser.account;
    }
    this.accountText.setText(showName);

    // Visibility and arrow angle follow the current flag values, which onData resets.
    this.historyListLayout.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
    
    // The pivot is half the width and height, so a 24 by 24 arrow turns about (12, 12).
    this.arrowIcon.setPivotX(this.arrowIcon.getWidth() >> 1);
    this.arrowIcon.setPivotY(this.arrowIcon.getHeight() >> 1);
    this.arrowIcon.setRotation(this.expanded ? 180.0f : 0.0f);
    
    // Applies the editing flag to the edit controls and the adapter.
    this.updateEditView();
  }

  @Override
  public final void onData(Object object) {
    // Resets to folded and not editing. The views read these flags the next time their visibility
    // is set.
    this.expanded = false;
    this.editing = false;
  }

  /**
   * Same steps as tapping the account header; HistoryItemClickListener calls this after a pick.
   */
  public final void toggleHistory() {
    this.expanded = !this.expanded;
    this.historyListLayout.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
    this.arrowIcon.setPivotX(this.arrowIcon.getWidth() >> 1);
    this.arrowIcon.setPivotY(this.arrowIcon.getHeight() >> 1);
    this.arrowIcon.setRotation(this.expanded ? 180.0f : 0.0f);
  }

  public final void updateEditView() {
    // Exactly one of the edit and done controls is visible. notifyDataSetChanged rebinds the rows
    // so their delete icons follow.
    this.editLayout.setVisibility(this.editing ? View.GONE : View.VISIBLE);
    this.deleteDoneLayout.setVisibility(this.editing ? View.VISIBLE : View.GONE);
    this.historyAdapter.editMode = this.editing;
    this.historyAdapter.notifyDataSetChanged();
  }

  @Override
  public final void handleClick(View view) {
    int iViewId = view.getId();
    
    int accountViewId = ResUtil.getViewId(this.historyActivity, "kp_id_login_history_layout");
    int loginId = ResUtil.getViewId(this.historyActivity, "kp_id_login_history_btn");
    int otherId = ResUtil.getViewId(this.historyActivity, "kp_id_login_history_other_btn");
    int closeId = ResUtil.getViewId(this.historyActivity, "kp_id_close_img");
    int addId = ResUtil.getViewId(this.historyActivity, "kp_id_login_history_add");
    int deleteId = ResUtil.getViewId(this.historyActivity, "kp_id_login_history_delete");
    int doneId = ResUtil.getViewId(this.historyActivity, "kp_id_login_history_list_edit_done");
    
    if (iViewId == accountViewId) {
      //点击折叠或者展开
      this.expanded = (!this.expanded);
      this.historyListLayout.setVisibility(this.expanded ? View.VISIBLE : View.GONE);
      this.arrowIcon.setPivotX(this.arrowIcon.getWidth() >> 1);
      this.arrowIcon.setPivotY(this.arrowIcon.getHeight() >> 1);
      this.arrowIcon.setRotation(this.expanded ? 180.0f : 0.0f);
    } else if (iViewId == loginId) {
      //点击历史登陆按钮，用记录的token登录
      KPLog.i("历史账号里面的点击登录操作");
      // The answer goes to a new HistoryLoginCallback bound to this page.
      KPHttpMgr.getInstance().loginTokenRequest(this.selectedUser.token, new HistoryLoginCallback(this));
    } else if (iViewId == otherId) {
      //返回登录的列表
      returnToLoginMenu();
    } else if (iViewId == addId){
      // Adding an account takes the same path as choosing another login method.
      returnToLoginMenu();
    } else if (iViewId == deleteId){
      //编辑移除账号
      this.editing = true;
      // Entering or leaving edit mode only flips the flag; updateEditView pushes it to the views
      // and the adapter.
      this.updateEditView();
    } else if (iViewId == doneId){
      this.editing = false;
      this.updateEditView();
    } else if (iViewId == closeId) {
      //点下关闭的话，关闭页面
      PageNavigator.getInstance().closeTopView();
      // Closing reports a failed login through the callback hub after removing the top view.
      CallbackHub.getInstance().notifyLoginFailed();
    }
  }

  /**
   * Static, and also called from HistoryLoginCallback. The LogoutHelper singleton is created on
   * first use, before logout runs. Then the top view closes and SDK initialisation starts again.
   */
  public static void returnToLoginMenu() {
    //返回到登录的列表页面
    if (LogoutHelper.instance == null) {
      LogoutHelper.instance = new LogoutHelper();
    }
    LogoutHelper.logout();
    PageNavigator.getInstance().closeTopView();
    //返回到SDK一开始的菜单处
    SdkBootstrap.getInstance().initSdk();
  }
}
