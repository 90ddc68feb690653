/*
 * An ActionCallback that detaches its stored view from the view's parent ViewGroup when invoked;
 * ToastBanner uses it to take a banner down after a delay.
 */
package valredex;

import android.view.View;
import android.view.ViewGroup;

import app.callback.ActionCallback;

public final class ViewRemover implements ActionCallback {

    public final View view;

    public ViewRemover(View view) {
        this.view = view;
    }

    @Override
    public void invoke() {
        if (this.view != null) {
            ((ViewGroup) this.view.getParent()).removeView(view);
        }
    }
}
