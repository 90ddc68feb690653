/*
 * Keeps a stack of SDK pages (BaseClickListener objects) drawn over a host activity. pushView
 * creates a page by reflection, hides the current top, gives the new page its parameters and
 * activity, pushes it and fades its view in. closeTopView and removeViewOfType detach a page's
 * view and show the new top again, while clearViews empties the stack. viewCount counts pushes
 * minus removals, and clearViews sets it to zero. One shared instance from getInstance holds this
 * state.
 */
package tortetro.core;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.kp.sdk.callback.KPCommonCallback;
import com.kp.sdk.ui.KPActivity;
import com.kp.sdk.utils.log.KPLog;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Stack;

import valredex.BaseClickListener;
import app.login2.ResultCallback;
import eltero.realname.AntiNoticeDialog;

public final class PageNavigator {
    /**
     * The activity handed to the last pushed page, taken from the push argument or else from
     * activityHost.
     */
    public Activity activity;
    /**
     * The host activity, set by SdkBootstrap.setupPrivacy and used when pushView gets no activity.
     */
    public Activity activityHost;
    public Stack<BaseClickListener> viewStack;
    public RelativeLayout rootLayout;
    public KPActivity activityRef;
    public Activity fallbackActivity;
    public KPCommonCallback viewCallback;
    public Object viewParams;
    public BaseClickListener currentView;
    public int viewCount;

    public static PageNavigator instance;

    public static PageNavigator getInstance() {
        if (instance == null) {
            instance = new PageNavigator();
        }
        return instance;
    }

    public final void clearViews() {
        // Pops every page and detaches its view from its parent. Unlike closeTopView, it calls no
        // onDestroyed and shows no page. A null stack counts as empty.
        while (this.viewStack != null && !this.viewStack.empty()) {
            BaseClickListener pop = this.viewStack.pop();
            if (pop.view != null) {
                ((ViewGroup) pop.view.getParent()).removeView(pop.view);
                pop.view = null;
            }
        }
        this.viewCount = 0;
    }

    /** 移除栈顶页面，并显示新的栈顶页面 **/
    public final void closeTopView() {
        this.viewCount--;
        if (this.viewStack.empty()) {
            Log.i("KPViewMgr",
                    "viewStack 已经为空了，检查代码出了问题;已经移除了，怎么还需要移除的操作");
            return;
        }
        // The popped page gets onDestroyed before its view is detached. The page below is then
        // shown again with show.
        BaseClickListener pop = this.viewStack.pop();
        pop.onDestroyed();
        if (pop.view != null) {
            ((ViewGroup) pop.view.getParent()).removeView(pop.view);
            pop.view = null;
        }
        KPLog.i("removeView: " + pop.toString() + "  size = " + this.viewCount);
        if (this.viewStack.size() > 0) {
            BaseClickListener peek = this.viewStack.peek();
            peek.show();
            KPLog.i("newTopView: " + peek.toString());
        }
    }

    public final void showView(Class<?> aClass) {
        pushView(aClass, null, null, null, null);
    }

    /**
     * Flattens a view tree depth first. Each child of a group is added before that child's own
     * children, but the root group itself is not added; a non-group root is added alone. For
     * example, root R with children A (a group holding C) and B gives [A, C, B].
     */
    public static void collectViews(View view, ArrayList list) {
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                View childAt = viewGroup.getChildAt(i);
                list.add(childAt);
                if (childAt instanceof ViewGroup) {
                    collectViews(childAt, list);
                }
            }
            return;
        }
        list.add(view);
    }

    public final void removeViewOfType(Class<?> aClass) {
        if (this.viewStack.empty()) {
            Log.e("KPViewMgr",
                    "viewStack 已经为空了，检查代码出了问题;已经移除了，怎么还需要移除的操作");
            return;
        }
        // A Stack iterates from bottom to top, so when several pages share the class, the one
        // nearest the bottom is removed.
        Iterator<BaseClickListener> it = this.viewStack.iterator();
        BaseClickListener next = null;
        while (true) {
            if (!it.hasNext()) {
                next = null;
                break;
            }
            next = it.next();
            if (next.getClass() == aClass) {
                break;
            }
        }
        if (next == null) {
            Log.e("KPViewMgr",
                    "1、view 为空了;2、已经移除了;3、是否重复移除了");
            return;
        }
        this.viewCount--;
        this.viewStack.remove(next);
        if (next.view != null) {
            ((ViewGroup) next.view.getParent()).removeView(next.view);
            next.view = null;
        }
        // The remaining top is shown again even when the removed page was not the top.
        if (this.viewStack.size() > 0) {
            BaseClickListener peek = this.viewStack.peek();
            peek.show();
            KPLog.i("newTopView: " + peek.toString());
        }
        KPLog.i("removeView: " + next.toString() + "  size = " + this.viewCount);
    }

    public final void showViewWithParams(Class<?> aClass, Object params) {
        pushView(aClass, params, null, null, null);
    }

    public final void pushView(
            Class aClass, Object params, String tag, Activity targetActivity, ResultCallback resultCallback) {
        /** 设置当前使用的 activity **/
        this.activity = targetActivity == null ? this.activityHost : targetActivity;
        if (this.viewStack == null) {
            this.viewStack = new Stack<BaseClickListener>();
        }
        try {
            // The page class needs an accessible no-argument constructor. Reflection failures are
            // printed and leave currentView null, which ends the push.
            Object newInstance = aClass.getDeclaredConstructor().newInstance();
            if (!(newInstance instanceof BaseClickListener)) {
                KPLog.i("不是 BaseView 的子对象");
                return;
            }
            this.currentView = (BaseClickListener) newInstance;
            // A null or empty tag falls back to the class's full name.
            if (tag == null || (tag != null && tag.length() == 0)) {
                tag = aClass.getName();
            }
            this.currentView.tag = tag;
            this.currentView.callback = resultCallback;
            this.viewParams = params;
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            e.printStackTrace();
            this.currentView = null;
            this.viewParams = null;
        }
        if (this.currentView == null) {
            KPLog.i("不是 BaseView 的子对象");
            return;
        }
        // The old top is hidden first. The new page then gets its parameters through onData, then
        // its activity, and it is pushed. Only then is its view faded in over 300 ms, so the view
        // must be non-null by that point.
        this.viewCount++;
        if (this.viewStack.size() >= 1) {
            this.viewStack.peek().hide();
        }
        this.currentView.onData(this.viewParams);
        this.currentView.setActivity(this.activity);
        this.viewStack.push(this.currentView);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        this.currentView.view.startAnimation(alphaAnimation);
        KPLog.i("showView: " + this.currentView.toString() + "  size = " + this.viewCount + "  activity = " + this.activity.toString());
    }

    public final void showWebView(HashMap params, String tag) {
        // The map becomes the page parameters, and tag becomes the page tag, or the class name
        // when empty.
        pushView(AntiNoticeDialog.class, params, tag, null, null);
    }

    /**
     * Construction runs reset, so a new navigator starts with no stack and no current page.
     */
    public PageNavigator() {
        reset();
    }

    /**
     * This acts only when activityRef is set: it finishes that activity and drops viewCallback.
     */
    public final void finishActivity() {
        if (this.activityRef != null) {
            this.activityRef.finish();
            this.viewCallback = null;
        }
    }

    /**
     * clearViews runs first, while the stack still exists. The stack reference is then dropped, so
     * the next push builds a new one.
     */
    public final void reset() {
        clearViews();
        this.currentView = null;
        this.viewParams = null;
        this.viewStack = null;
    }
}
