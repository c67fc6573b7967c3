/*
 * Opens HuodongDetailActivity for the displayed activity, passing its aid under the extra key
 * huodong_id.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;

class HuodongDetailClickListener implements View.OnClickListener {

	final ActivityPromotionDisplayView view;

	HuodongDetailClickListener(ActivityPromotionDisplayView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// view.context must be an Activity, or the cast below throws.
		Intent intent = new Intent(view.context, HuodongDetailActivity.class);
		intent.putExtra("huodong_id", view.activity.aid);
		((Activity) view.context).startActivity(intent);
	}
}
