/*
 * Opens the circle detail screen for whichever search circle row was clicked, so one instance can
 * serve every row of a CircleRecruitAdapter.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.BaseCircleModel;
import net.quameto.guluguluapp.module.circle.ui.SearchCircleItemView;

class CircleItemClickListener implements View.OnClickListener {
	
	@Override
	public void onClick(View view) {
		SearchCircleItemView item = (SearchCircleItemView) view;
		BaseCircleModel circle = (BaseCircleModel)item.getModel();
		// source is read at click time, so setSource affects later clicks without rebinding rows.
		CircleDetailActivity.startWithName(parent.context, circle.id, circle.name, parent.source,false);
	}
	
	final CircleRecruitAdapter parent;
	
	CircleItemClickListener(CircleRecruitAdapter parent) {
		this.parent = parent;
	}
}
