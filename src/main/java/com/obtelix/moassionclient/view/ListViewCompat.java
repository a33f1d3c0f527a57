/*
 * Each row's item must be an AlarmBeanWrapper whose slideView field receives the events. The row
 * is chosen only on ACTION_DOWN, and later move and up events of the same gesture go to that same
 * SlideView. ListView then handles each event as usual after forwarding.
 */
package com.obtelix.moassionclient.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obtelix.moassionclient.model.AlarmBeanWrapper;

/**
 * 按下时记录所在项的SlideView，并把触摸事件交给它处理
 */
public class ListViewCompat extends ListView {

	private SlideView slideView;

	public ListViewCompat(Context context) {
		super(context);
	}

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			int x = (int) ev.getX();
			int y = (int) ev.getY();
			int position = pointToPosition(x, y);
			// Cleared on every down, so a press outside any row sends nothing to the previous
			// row's SlideView.
			slideView = null;
			if(position != AdapterView.INVALID_POSITION){
				// The adapter must hold AlarmBeanWrapper items or this cast throws; a null
				// slideView leaves the gesture unforwarded.
				AlarmBeanWrapper data = (AlarmBeanWrapper)this.getItemAtPosition(position);
				slideView = data.slideView;
			}
			
			break;
		default:
			break;
		}
		if (slideView != null) {
			// Called before super, so the SlideView sees each event, the down included, ahead of
			// the list's own scrolling and click handling.
			slideView.handleTouch(ev);
		}
		return super.onTouchEvent(ev);
	}

	 
}
