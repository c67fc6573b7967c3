/*
 * Scroll view whose touch handling can be switched off through setCanScroll. It also builds a
 * gesture detector with a MyScrollViewGestureListener bound to itself.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private GestureDetector gestureDetector = new GestureDetector(new MyScrollViewGestureListener(this));
	boolean canScroll = true;
	
	public MyScrollView(Context context) {
		super(context);
	}
	
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(ev);
	}
	
	public void setCanScroll(boolean canScroll) {
		this.canScroll = canScroll;
		if (canScroll) {
			setEnabled(true);
			setFocusable(true);
			setClickable(true);
			setHovered(true);
		} else {
			setEnabled(false);
			setFocusable(false);
			setClickable(false);
			setHovered(false);
		}
		// When scrolling is off, ancestors are asked not to intercept touches; switching it back
		// on allows them to intercept again.
		requestDisallowInterceptTouchEvent(!canScroll);
	}
}
