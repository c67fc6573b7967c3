/*
 * Opens CircleDetailActivity for the tapped circle with the circle's id and name. Before
 * launching, it stores the row index in the adapter's currentPosition.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;

//圈子列表的item点击
class DetailClickListener implements View.OnClickListener {
	final CircleRankingAdapter outer;
	final int position;
	final PublicCircleModel model;

	DetailClickListener(CircleRankingAdapter outer, int position,
			PublicCircleModel model) {
		this.outer = outer;
		this.position = position;
		this.model = model;
	}

	@Override
	public void onClick(View v) {
		// This must be set before the activity starts, so that code reading currentPosition
		// afterwards sees the opened row.
		outer.currentPosition = position;
		CircleDetailActivity.startWithName(outer.context, model.id, model.name,
				7, false);
	}
}
