/*
 * Measures a list at the full height of all its rows instead of a scrolling window.
 */
package com.kp.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class KPListView extends ListView {

    public KPListView(Context context) {
        super(context);
    }

    public KPListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * An AT_MOST spec with the largest size that fits beside the two mode bits lets ListView
     * measure every row.
     */
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);

    }
}
