/*
 * Handles a tap on a row of the saved-account list in HistoryLoginPage. The chosen account becomes
 * the page's selectedUser, its login-type icon and name fill the header, and the list is toggled.
 */
package tortetro.login;

import android.view.View;
import android.widget.AdapterView;

import com.kp.sdk.constant.KPELoginType;
import com.kp.sdk.model.KPAppData;
import com.kp.sdk.model.KPUserModel;
import com.kp.sdk.utils.log.KPLog;

public final class HistoryItemClickListener implements AdapterView.OnItemClickListener
{
  public final HistoryLoginPage page;

  public HistoryItemClickListener(HistoryLoginPage historyLoginPage) {
    this.page = historyLoginPage;
  }



  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    KPLog.i("选中了第几个 = " + position);
    HistoryLoginPage historyLoginPage = this.page;
    // position indexes the shared history list directly, so it must be the same list the adapter
    // displays.
    KPUserModel selectUser = KPAppData.getInstance().userHistoryList.get(position);
    historyLoginPage.selectedUser = selectUser;
    historyLoginPage.typeIcon.setImageResource(KPELoginType.getDrawableWithLoginType(selectUser.loginType,
        historyLoginPage.historyActivity));
    // The name shown is the nickname when it is non-empty; a null or empty nickname both fall back
    // to the account.
    String showName = null;
    if (selectUser.nickName != null && selectUser.nickName.length() > 0) {
      showName = selectUser.nickName;
    } else {
      showName = selectUser.account;
    }
    historyLoginPage.accountText.setText(showName);
    // Flips the expanded flag, the list visibility and the arrow angle, folding an open list after
    // a pick.
    historyLoginPage.toggleHistory();
  }
}
