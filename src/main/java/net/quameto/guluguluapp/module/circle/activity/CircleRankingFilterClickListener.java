/*
 * Handles a pick in the ranking filter dialog. It resets the activity's circle, page and list,
 * maps the picked title to a rank type, and then refreshes categories, the adapter mode and the
 * title. It then reloads, using category "2" on page type 12, and closes the dialog.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.quameto.guluguluapp.module.circle.adapter.CircleRankingAdapter;

class CircleRankingFilterClickListener implements AdapterView.OnItemClickListener
{
	final CircleRankingDetailActivity activity;

	CircleRankingFilterClickListener(CircleRankingDetailActivity activity) {this.activity = activity;}

	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		this.activity.circleId = this.activity.originalCircleId;
		this.activity.loadCurrentCircle = 1;
		this.activity.setCurrentPage(1);
		this.activity.circleModels.clear();
		String title = ((TextView)view).getText().toString();
		// Page type 7 maps its titles to a different set of rank types
		if (this.activity.pageType == 7) {
			// Example: on page type 7, the third title gives rank 3, the fourth gives 4, the fifth
			// gives 1, and the first or second give 5.
			if (activity.rankingTitles[2].equals(title))
				activity.rankType = 3;
			else if (activity.rankingTitles[3].equals(title))
				activity.rankType = 4;
			else if (activity.rankingTitles[4].equals(title))
				activity.rankType = 1;
			else
				activity.rankType = 5;
		} else if (activity.rankingTitles[0].equals(title)) {
			activity.rankType = 1;
		} else if (activity.rankingTitles[1].equals(title)) {
			activity.rankType = 2;
		} else if (activity.rankingTitles[2].equals(title)) {
			// On other page types, a title that matches none of the first three leaves rankType
			// unchanged.
			activity.rankType = 3;
		}
		activity.fillCategories();
		((CircleRankingAdapter)activity.getAdapter()).setItemMode(activity.rankType);
		activity.updateTitle();
		if (activity.pageType != 12)
			activity.loadCircles(activity.categoryId);
		else
			activity.loadCircles("2");
		activity.filterDialog.dismiss();
	}
}
