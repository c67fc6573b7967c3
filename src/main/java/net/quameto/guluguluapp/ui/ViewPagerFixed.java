/*
 * A ViewPager whose two touch entry points catch any Throwable thrown by the base handling, print
 * its stack trace and report false.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 捕获ViewPager触摸事件处理中抛出的异常
 */
public class ViewPagerFixed extends ViewPager {

	public ViewPagerFixed(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ViewPagerFixed(Context context) {
		super(context);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// After an exception this returns false, so the pager does not intercept, and the event
		// goes on to the child.
		boolean result = false;
		try {
			result = super.onInterceptTouchEvent(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// After an exception this returns false, meaning the event counts as not consumed.
		boolean result = false;
		try {
			result = super.onTouchEvent(event);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return result;
	}

}
