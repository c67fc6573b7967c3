/*
 * Copies an item's measured height onto its time line view once per item id, caching it in
 * lineHeights and asking the adapter to redraw so rows pick up the new height.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.widget.RelativeLayout;

import net.quameto.guluguluapp.util.DebugLogcat;

class HeightMeasureRunnable implements Runnable {
	final TimeAxisItemView view;
	
	HeightMeasureRunnable(TimeAxisItemView itemView) {
		this.view = itemView;
	}

	public void run() {
		// A null id always remeasures, because the cache check is bypassed.
		if (view.itemId == null || !view.lineHeights.containsKey(view.itemId)) {
			DebugLogcat.logDebug("devtag", "height:" + view.getHeight());
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.timeLine.getLayoutParams();
			int height = view.getHeight();
			params.height = height;
			view.timeLine.setLayoutParams(params);
			view.lineHeights.put(view.itemId, Integer.valueOf(height));
			if (view.adapter != null) {
				view.adapter.notifyDataSetChanged();
			}
		}
	}
}
