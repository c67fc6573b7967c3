/*
 * Records the list's new and previous heights on each size change and, after a 100 ms delay, runs
 * a ChatListScroller built with this list; getOffsetHeight reports how much the list shrank.
 */
package net.quameto.guluguluapp.ui.chatview;

import android.content.Context;
import android.util.AttributeSet;

import com.telrara.pulltorefresh.widget.XListView;

import net.quameto.guluguluapp.util.DebugLogcat;

public class ChatListView extends XListView {
	private int height;
	private int oldHeight;

	public ChatListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ChatListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	private void postOffsetUpdate() {
		// Skips the first layout, where the old height is 0.
		if (oldHeight == 0 || height == 0) {
			return;
		}
		// Removing the pending run first means rapid successive size changes trigger it only once,
		// after the last one.
		removeCallbacks(offsetRunnable);
		postDelayed(offsetRunnable, 100);
	}
	
	public int getOffsetHeight() {
		// Positive when the list shrank, for example 1600 to 1000 gives 600, and negative when it
		// grew.
		return oldHeight - height;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		height = h;
		oldHeight = oldh;
		DebugLogcat.logDebug("ChatListView", "h:" + h + "--oldH:" + oldh);
		postOffsetUpdate();
	}

	/** 高度变化后延迟执行 */
	Runnable offsetRunnable = new ChatListScroller(this);
}
