/*
 * A TextView that sets itself up in every constructor as an endless single-line marquee. It also
 * claims to be focused at all times, so the marquee runs without real focus.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text view whose text scrolls as a marquee when it is too long, without needing the
 * focus.
 */
public class CustomMarqueeTextView extends TextView {

	public CustomMarqueeTextView(Context context) {
		super(context);
		init();
	}

	public CustomMarqueeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CustomMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setSingleLine(true);
		setEllipsize(TextUtils.TruncateAt.MARQUEE);
		// -1 makes the marquee repeat without end.
		setMarqueeRepeatLimit(-1);
		setHorizontallyScrolling(true);
	}

	/** The marquee runs only in a focused view, so this view always counts as focused. */
	@Override
	public boolean isFocused() {
		return true;
	}
}
