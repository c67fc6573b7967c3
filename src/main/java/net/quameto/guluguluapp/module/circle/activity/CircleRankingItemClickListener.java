/*
 * Opens the detail screen for a tapped circle in the ranking list, passing its id and name, the
 * value 23 and false.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;

class CircleRankingItemClickListener implements AdapterView.OnItemClickListener {
	
	final CircleRankingDetailActivity activity;
	
	CircleRankingItemClickListener(CircleRankingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The header row at position 0 has no circle.
		if (position < 1) {
			return;
		}
		// Positions are shifted by one for the header, so tapping position 3 opens rankedModels
		// index 2.
		PublicCircleModel model = activity.rankedModels.get(position-1);
		CircleDetailActivity.startWithName(activity, model.id, model.name, 23, false);
	}
}
