// Stand-in for the Baidu map SDK's MapView (not served by any registry): an empty view that draws
// no map and hands out the BaiduMap that callers configure; a tap on it goes to that BaiduMap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
	private final BaiduMap map = new BaiduMap();

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiduMap getMap() {
		return map;
	}

	/**
	 * Any ACTION_UP counts as a tap; drags and pinches never pan or zoom as the real map does.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP)
			map.tap(event.getX(), event.getY(), getWidth(), getHeight());
		return true;
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}
}
