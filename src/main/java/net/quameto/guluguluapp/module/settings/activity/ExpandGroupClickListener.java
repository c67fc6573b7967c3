/*
 * Group click handler for the help list that animates expand and collapse and scrolls the clicked
 * group near the top. It reads and writes the screen's selectedPosition, which records the last
 * clicked group, and uses it to collapse the previous group when another one opens.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Build;
import android.view.View;
import android.widget.ExpandableListView;

import net.quameto.guluguluapp.util.ScreenUtils;

class ExpandGroupClickListener implements ExpandableListView.OnGroupClickListener{

	final HelpExtendedListViewActivity activity;
	
	ExpandGroupClickListener(HelpExtendedListViewActivity activity) {
		this.activity =activity;
	}
	
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		if (activity.expandableListView.isGroupExpanded(groupPosition)) {
			activity.expandableListView.collapseGroupWithAnimation(groupPosition);
			// smoothScrollToPositionFromTop with a duration exists only from API level 11, so
			// older devices skip the scroll.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// On collapse the scroll targets selectedPosition, the previous click, which
				// equals groupPosition only when the same group is clicked twice in a row.
				activity.expandableListView.smoothScrollToPositionFromTop(activity.selectedPosition,
						ScreenUtils.dpToPx(60.0F), activity.expandableListView.getAnimationDuration());
			}
		} else {
			activity.expandableListView.expandGroupWithAnimation(groupPosition);
			// A value of -1 or below counts as no earlier selection, so nothing is collapsed.
			if (activity.selectedPosition > -1 && activity.selectedPosition != groupPosition) {
				activity.expandableListView.collapseGroupWithAnimation(activity.selectedPosition);
			}
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				activity.expandableListView.smoothScrollToPositionFromTop(groupPosition, ScreenUtils.dpToPx(60.0F),
						activity.expandableListView.getAnimationDuration());
			}
		}
		activity.selectedPosition = groupPosition;
		// Returning true consumes the click so the list's default expand handling does not also
		// run.
		return true;
	}
	
}
