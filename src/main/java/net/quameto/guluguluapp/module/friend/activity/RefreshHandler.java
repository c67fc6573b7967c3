/*
 * Response handler that sends SeeConnectionsResultActivity on to the personal zone once the
 * request ends, whether it succeeded or failed; the response itself is never read.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

class RefreshHandler extends ResponeHandler<Response> {
	final SeeConnectionsResultActivity activity;

	RefreshHandler(SeeConnectionsResultActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(Response response, Object data) {
		this.activity.goToPersonalZone();
	}

	@Override
	public void onSuccess(Response response, Object data) {
		this.activity.goToPersonalZone();
	}
}
