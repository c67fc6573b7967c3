/*
 * Both callbacks are empty; UploadTask reads the response returned by doRequest instead of relying
 * on them.
 */
package net.quameto.guluguluapp.common.upload;

import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

final class UploadResponseHandler extends ResponeHandler<UploadFileResponse> {

	@Override
	public void onSuccess(UploadFileResponse response, Object userData) {

	}

	@Override
	public void onFailure(UploadFileResponse response, Object userData) {

	}
}
