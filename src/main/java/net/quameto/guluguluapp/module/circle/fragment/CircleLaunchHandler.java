/*
 * Main-thread Handler that reacts only to messages whose what is 12. When the bundle id equals the
 * stored circle's id and arg2 is 1, it broadcasts a circle-changed action carrying that id.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.util.BroadcastUtil;

class CircleLaunchHandler extends Handler {
	private FindCircleByUserNameModel circleModel;
	
	/**
	 * Must be called before a what-12 message with an id arrives, because the comparison reads
	 * circleModel.id.
	 */
	final void setCircleModel(FindCircleByUserNameModel circleModel) {
		this.circleModel = circleModel;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 12:
			Bundle bundle = msg.getData();
			if (bundle != null && bundle.containsKey("id")) {
				String id = bundle.getString("id");
				if (id != null && id.equals(circleModel.id) && msg.arg2 == 1) {
					Bundle broad = new Bundle();
					broad.putString("circleId", id);
					BroadcastUtil.sendBroadcast(YoYoApplication.getInstance(), CircleConstants.circleChangedAction(), broad);
				}
			}
			break;
		default:
			break;
		}
	}
}
