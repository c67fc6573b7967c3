/*
 * ResponeHandler for plain Response replies whose success and failure callbacks both have empty
 * bodies.
 */
package net.quameto.guluguluapp.common.upload;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * The handler is used only through parseJson, and the callbacks are left empty on purpose.
 */
final class BlockUploadResponseHandler extends ResponeHandler<Response> {
	@Override
	public void onSuccess(Response obj, Object data) {
		
	}

	@Override
	public void onFailure(Response obj, Object data) {
		
	}
}
