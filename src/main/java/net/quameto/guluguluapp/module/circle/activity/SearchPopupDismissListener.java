/*
 * When the search popup closes, hides the first empty-text view and clears searchWord, the same
 * steps as the clear-search button. The list itself is not reloaded.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.PopupWindow;

class SearchPopupDismissListener implements PopupWindow.OnDismissListener {
	
	final CircleRankingDetailActivity activity;
	
	SearchPopupDismissListener(CircleRankingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onDismiss() {
		activity.searchBar.setEmptyTextView1Visible(View.GONE);
		activity.searchWord = "";
	}
	
}
