/*
 * Receives the reply to the logout request and ignores both success and failure, since the local
 * teardown already ran when the request was sent.
 */
package net.quameto.guluguluapp.util;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

final class LogoutResponseHandler extends ResponeHandler<Response> {
	@Override
	public void onFailure(Response rsp, Object userData) {
	}

	@Override
	public void onSuccess(Response rsp, Object userData) {
	}
}
