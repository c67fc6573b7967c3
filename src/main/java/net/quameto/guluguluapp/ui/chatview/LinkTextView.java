/*
 * Text view for chat message text that never consumes touch events itself: onTouchEvent always
 * returns false, so the enclosing ContentLayout's touch handler receives the taps and resolves
 * link clicks from the text layout.
 */
package net.quameto.guluguluapp.ui.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import net.quameto.guluguluapp.ui.SearchTextView;

public class LinkTextView extends SearchTextView {

	public LinkTextView(Context context) {
		super(context);
	}

	public LinkTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LinkTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
