/*
 * A GridView that measures to the full height of all its rows instead of scrolling inside a
 * bounded height, so that it can sit within a scrolling parent.
 */
package com.obtelix.moassionclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class NativeGridView extends GridView {
    public NativeGridView(Context context) {
        super(context);
    }

    public NativeGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's 30 size bits;
        // AT_MOST with it lets the grid take as much height as its rows need.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
