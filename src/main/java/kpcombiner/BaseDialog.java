package kpcombiner;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import garravan.DialogManager;
import kpcombines.NotchUtils;

/**
 * A combine-side dialog: a view laid over the host activity's content, shown and stacked by
 * garravan.DialogManager. DialogManager hands the dialog its data (setData) and then calls
 * show(Activity, Object); a dialog builds its view in show, onCreate or onShow (each one's default
 * goes on to the next) and handles its clicks in onViewClick or onViewClicked.
 */
public abstract class BaseDialog implements View.OnClickListener {
    public Activity hostActivity;
    public Activity dialogActivity;
    /** The view the dialog laid over the activity, under the name the dialog uses. */
    public View dialogView;
    public View rootView;
    public View contentView;
    /** Name given by the one who showed it, e.g. "time_limit"; "" when none. */
    public String tag = "";

    public void setData(Object data) {
    }

    public void show(Activity activity, Object data) {
        onCreate(activity, data);
    }

    public void onCreate(Activity activity, Object data) {
        onShow(activity, data);
    }

    public void onShow(Activity activity, Object data) {
    }

    /**
     * The dialog was taken off the screen.
     */
    public void onDestroy() {
    }

    @Override
    public void onClick(View view) {
        onViewClick(view);
    }

    public void onViewClick(View view) {
        onViewClicked(view);
    }

    public void onViewClicked(View view) {
    }

    public View getView() {
        return dialogView != null ? dialogView : contentView != null ? contentView : rootView;
    }

    public void hide() {
        if (getView() != null) {
            getView().setVisibility(View.GONE);
        }
    }

    public void show() {
        if (getView() != null) {
            getView().setVisibility(View.VISIBLE);
        }
    }

    public void dismiss() {
        DialogManager.getInstance().dismiss(this);
    }

    /**
     * Keeps the dialog's root clear of the display cutout: padding at the top in portrait, at the
     * sides in landscape.
     */
    public void fitScreen(Activity activity, View root) {
        int notch = NotchUtils.getNotchHeight(activity);
        if (root == null || notch <= 0) {
            return;
        }
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + notch, root.getPaddingRight(), root.getPaddingBottom());
        } else {
            root.setPadding(root.getPaddingLeft() + notch, root.getPaddingTop(), root.getPaddingRight() + notch, root.getPaddingBottom());
        }
    }

    /**
     * Makes the button as wide as the root's content once the root is laid out.
     */
    public void fitButton(final View root, final Button button) {
        if (root == null || button == null) {
            return;
        }
        root.post(() -> {
            ViewGroup.LayoutParams params = button.getLayoutParams();
            int width = root.getWidth() - root.getPaddingLeft() - root.getPaddingRight();
            if (params != null && width > 0) {
                params.width = width;
                button.setLayoutParams(params);
            }
        });
    }

    /**
     * Takes the view off its parent.
     */
    public void releaseView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void hideKeyboard(Activity activity) {
        View focus = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
