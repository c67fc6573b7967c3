package net.quameto.guluguluapp.module.friend.activity;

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
		// loop goes on.
		while (activity.nearbyUsers != null) {
			// The same map is reused for every request and cleared each time.
			activity.nearbyUsers.clear();
			activity.nearbyUsers.put("locationX", activity.longitude + "");
			activity.nearbyUsers.put("locationY", activity.latitude + "");
			YoYoClient.startRequestHadId(ApiConfig.setButtonStatus(), activity.nearbyUsers, null);
			try {
				sleep(activity.requestTimeout);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
}
