/*
 * Builds a full-screen account-and-password login page over the host activity, checks the typed
 * credentials locally, and sends them to the shared HTTP manager's login request. setActivity
 * inflates the layout and makes this object the click listener of the login button and the close
 * image. handleClick then reads the fields, strips whitespace and validates them. Only input that
 * passes every check reaches the network call. The answer comes back in loginCallback, which shows
 * a banner and, on success or on error code E1146, removes this page and LoginDialog and reports
 * true to the inherited callback.
 */
package tortetro.login;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.kp.sdk.callback.KPHttpResultCallback;
import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.http.model.HttpBaseModel;
import com.kp.sdk.mgr.KPHttpMgr;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.HideKeyboardTouchListener;
import com.kp.sdk.utils.KPStrUtil;
import com.kp.sdk.utils.KeyboardUtil;
import com.kp.sdk.utils.LanguageUtil;
import com.kp.sdk.utils.ResUtil;
import com.kp.sdk.utils.log.KPLog;

import java.util.HashMap;

import tortetro.core.PageNavigator;
import valredex.BaseClickListener;
import valredex.ToastBanner;

public final class AccountLoginPage extends BaseClickListener
{
  public Activity loginActivity;
  public Button loginButton;
  public EditText accountInput;
  public EditText passwordInput;
  public View rootView;

  /**
   * Runs when the login request answers. Error code E1146 is checked before the success flag, so
   * it closes both pages and reports true without any banner, even when success is false.
   */
  public final KPHttpResultCallback loginCallback = new KPHttpResultCallback()
  {
    @Override
    public final void result(HttpBaseModel object) {
      super.result(object);
      
      if ("E1146".equalsIgnoreCase(object.errorCode)) {
        PageNavigator.getInstance().removeViewOfType(AccountLoginPage.class);
        PageNavigator.getInstance().removeViewOfType(LoginDialog.class);
        
        if (AccountLoginPage.this.callback != null) {
          AccountLoginPage.this.callback.message(true);
        }
                  
      } else if (object.success) {
        String loginSuccessMsg;
        // The cast assumes a successful answer is a KPUserModel. The banner text is the nickname
        // followed by the translated success text.
        KPUserModel kPUserModel = (KPUserModel)object;
        loginSuccessMsg = kPUserModel.nickName + LanguageUtil.translate("kp_login_success");
        
        ToastBanner.showBannerWithMargin(AccountLoginPage.this.loginActivity, loginSuccessMsg, 0.0F);      

        // Both this page and LoginDialog are removed before the callback is told, the same steps
        // as the E1146 branch.
        PageNavigator.getInstance().removeViewOfType(AccountLoginPage.class);
        PageNavigator.getInstance().removeViewOfType(LoginDialog.class);
        
        if (AccountLoginPage.this.callback != null) {
          AccountLoginPage.this.callback.message(true);
        }
      } else {
        // Any other failure gets the generic failure text, except error code E1104, which swaps in
        // the account/password error text.
        String loginFailMsg = LanguageUtil.translate("kp_login_fail");
        if ("E1104".equalsIgnoreCase(object.errorCode)) {
          loginFailMsg = LanguageUtil.translate("kp_account_password_error");
        }
        
        ToastBanner.showBannerWithMargin(AccountLoginPage.this.loginActivity, loginFailMsg, 0.0F);
      }
    }
  };

  @Override
  public final void onData(Object object) {
  }

  @Override
  public final void setActivity(Activity activity) {
    // The activity is kept both in the inherited field and in loginActivity; the rest of this
    // class reads loginActivity.
    this.activity = activity;
    
    //初始化登陆页面
    KPLog.i("KPAccountLogin Show");
    this.loginActivity = activity;
    // The layout is resolved by name through getIdentifier, which returns 0 when no such layout
    // exists in the app package.
    int layoutId = activity.getResources().getIdentifier("kp_account_login", "layout", activity.getPackageName());    
    view = LayoutInflater.from(this.loginActivity).inflate(layoutId, null, true);
    // MATCH_PARENT on both sides, so the page covers the whole activity on top of its content.
    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    loginActivity.addContentView(view, layoutParams);//为当前activity添加该资源

    // View ids are resolved from resource names. handleClick repeats the login and close lookups
    // to compare them with the clicked view.
    int rootViewId = ResUtil.getViewId(this.loginActivity, "kp_id_root_account_layout");
    int loginBtnId = ResUtil.getViewId(this.loginActivity, "kp_id_account_login_btn");
    int closeImgEditId = ResUtil.getViewId(this.loginActivity, "kp_id_phone_close_img");
    int accountInputId = ResUtil.getViewId(this.loginActivity, "kp_id_account_name_tx");
    int accountPsdId = ResUtil.getViewId(this.loginActivity, "kp_id_account_psd_tx");
    
    this.rootView = view.findViewById(rootViewId);
    this.loginButton = (Button)(view.findViewById(loginBtnId));
    ImageView closeImgEdit = (ImageView)(view.findViewById(closeImgEditId));
    // Only the login button and the close image get this object as their click listener; the text
    // fields get none.
    this.loginButton.setOnClickListener(this);
    closeImgEdit.setOnClickListener(this);
    this.accountInput = (EditText)(view.findViewById(accountInputId));
    this.passwordInput = (EditText)(view.findViewById(accountPsdId));
    this.accountInput.setHint(LanguageUtil.translate("kp_account_name"));
    this.passwordInput.setHint(LanguageUtil.translate("kp_account_pws"));
    this.loginButton.setText(LanguageUtil.translate("kp_account_login_title"));
    // The root view is published through a static field of KeyboardUtil, so any later assignment
    // there replaces it. Touching the root hides the soft keyboard.
    KeyboardUtil.inputView = this.rootView;
    this.rootView.setOnTouchListener(new HideKeyboardTouchListener(this.loginActivity));
  }


  @Override
  public final void handleClick(View view) {
    int iViewId = view.getId();
    // Ids are looked up again on every click rather than being kept from setActivity.
    int loginId = ResUtil.getViewId(this.loginActivity, "kp_id_account_login_btn");
    int closeId = ResUtil.getViewId(this.loginActivity, "kp_id_phone_close_img");
    
    String accountName;
    String password;
    
    if (iViewId == loginId) {
      accountName = this.accountInput.getText().toString();
      password = this.passwordInput.getText().toString();
      KPLog.i("account1 = " + accountName);
      // All whitespace is stripped, not just the ends, before any check: " ab cd " becomes "abcd",
      // length 4, which passes the account length rule.
      accountName = accountName.replaceAll("\\s+", "");
      password = password.replaceAll("\\s+", "");
      KPLog.i("account2 = " + accountName);
      
      String errorMsg;
      
      // The checks run in this order and the first failure picks the banner text: empty account,
      // empty password, account length 4 to 50, password length 6 to 30, then the account and
      // password character rules. A password of 12345 stops at the password length check.
      if (KPStrUtil.isEmpty(accountName)) {
        errorMsg = LanguageUtil.translate("kp_account_input_account");
      } else if (KPStrUtil.isEmpty(password)) {
        errorMsg = LanguageUtil.translate("kp_account_input_psd");
      } else if (accountName.length() < 4 || accountName.length() > 50) {
        errorMsg = LanguageUtil.translate("kp_account_account_limit");
      } else if (password.length() < 6 || password.length() > 30) {
        errorMsg = LanguageUtil.translate("kp_account_psd_limit");
      } else if (!KPStrUtil.isOkAccount(accountName)) {
        errorMsg = LanguageUtil.translate("kp_account_account_char_limit");
      } else if (!KPStrUtil.isOkPsd(password)) {
        errorMsg = LanguageUtil.translate("kp_account_psd_char_limit");
      } else {
        KPLog.i("OK");

        // Request body: type holds the index of the Account login type, and accessInfo nests the
        // cleaned account and password.
        HashMap<String, String> accessInfo = new HashMap();
        accessInfo.put("account", accountName);
        accessInfo.put("password", password);
        
        HashMap<String, Object> loginParamMap = new HashMap();
        loginParamMap.put("type", Integer.valueOf(KPELoginType.Account.getIndex()));
        loginParamMap.put("accessInfo", accessInfo);
        KPHttpMgr.getInstance().login(loginParamMap, this.loginActivity, this.loginCallback);
        // Returning here means the validation banner below is shown only after a failed check.
        return;
      }
      
      ToastBanner.showBannerWithMargin(this.loginActivity, errorMsg, 0.0F);
    } else if (iViewId == closeId) {
      //点下关闭的话，关闭页面
      PageNavigator.getInstance().removeViewOfType(AccountLoginPage.class);
      // The close branch removes only this page, leaving LoginDialog in place, and sends nothing
      // to the inherited callback.
      KeyboardUtil.hideKeyboard(this.loginActivity);
    }
  }
}
