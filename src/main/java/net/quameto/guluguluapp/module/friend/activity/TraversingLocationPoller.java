package net.quameto.guluguluapp.module.friend.activity;

import java.util.HashMap;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;

/**
 * Sends the current location on a loop, every requestTimeout milliseconds.
 */
class TraversingLocationPoller extends Thread {

	final AddFriendByTraversingActivity activity;

	TraversingLocationPoller(AddFriendByTraversingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The loop stops only once nearbyUsers is set to null; an interrupt is logged, and the
		// loop goes on. The map is read once per pass, as onDestroy may null the field meanwhile.
		HashMap<String, String> params;
		while ((params = activity.nearbyUsers) != null) {
			// The same map is reused for every request and cleared each time.
			params.clear();
			params.put("locationX", activity.longitude + "");
			params.put("locationY", activity.latitude + "");
			YoYoClient.startRequestHadId(ApiConfig.setButtonStatus(), params, null);
			try {
				sleep(activity.requestTimeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
