/*
 * Passes a tap on the login-type grid to LoginDialog.selectLoginType. The item's position is
 * looked up in the same list that LoginTypeAdapter was given, so each position matches the
 * displayed item.
 */
package tortetro.login;

import android.view.View;
import android.widget.AdapterView;

import com.kp.sdk.constant.KPELoginType;

import java.util.ArrayList;
import java.util.List;

public final class LoginTypeClickListener implements AdapterView.OnItemClickListener {

    public final LoginDialog dialog;
    /**
     * Raw list, so each element is cast to KPELoginType when an item is clicked.
     */
    public final List types;

    public LoginTypeClickListener(LoginDialog dialog, ArrayList types) {
        this.dialog = dialog;
        this.types = types;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dialog.selectLoginType((KPELoginType) types.get(position));
    }


}
