/*
 * Forwards a long press to the grid's onItemLongClickListener when one is set, and returns false,
 * so the press is not reported as consumed.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

class GridImageLongClickListener implements View.OnLongClickListener {
	final GridImageView gridView;

	GridImageLongClickListener(GridImageView gridView) {
		this.gridView = gridView;
	}

	@Override
	public boolean onLongClick(View v) {
		if (gridView.onItemLongClickListener != null) {
			gridView.onItemLongClickListener.onLongClick(v);
		}
		return false;
	}
}
