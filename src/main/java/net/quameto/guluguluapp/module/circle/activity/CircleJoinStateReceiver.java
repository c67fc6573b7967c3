/*
 * Listens for the exit-circle broadcast. It sets memberType to 0 on the first ranking row whose id
 * matches the broadcast's circleId. It then redraws the main adapter and, if one exists, the
 * search adapter. Other actions are ignored.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.PublicCircleModel;

class CircleJoinStateReceiver extends BroadcastReceiver {
	
	final CircleRankingDetailActivity activity;
	
	CircleJoinStateReceiver(CircleRankingDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (CircleConstants.exitCircleAction().equals(action)) {
			String circleId = intent.getStringExtra("circleId");
			// A missing or empty circleId, or a list not yet loaded, leaves the screen untouched.
			// Any exception thrown in the loop is swallowed.
			if (!TextUtils.isEmpty(circleId) && activity.circleModels != null) {
				try {
					for(int i = 0; i < activity.circleModels.size(); i++) {
						PublicCircleModel model = activity.circleModels.get(i);
						if (circleId.equals(model.id)) {
							model.memberType = 0;
							activity.getAdapter().notifyDataSetChanged();
							
							if (activity.searchAdapter != null) {
								activity.searchAdapter.notifyDataSetChanged();
							}
							break;
						}
					}
				} catch(Throwable t) {}
			}
		}
	}
	
}
