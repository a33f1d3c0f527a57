/*
 * A ListView that measures to the full height of all its items rather than scrolling, so that it
 * can be nested in a scrolling container.
 */
package com.obtelix.moassionclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class NativeListView extends ListView {
    public NativeListView(Context context) {
        super(context);
    }

    public NativeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shift by 2 leaves room for the MeasureSpec mode bits; the AT_MOST height is
        // effectively unbounded, so every row gets laid out.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
