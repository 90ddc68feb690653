package synovia;

import android.app.Activity;

import kpcombiner.BaseDialog;

/**
 * A combine-side dialog whose text carries agreement links (ArrayUrlSpan); a link binds the
 * dialog's activity before opening its page.
 */
public class LinkDialog extends BaseDialog {

    public void bindActivity(Activity activity) {
        dialogActivity = activity;
    }
}
