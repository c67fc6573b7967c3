/*
 * Response callback that sets the fragment's circleChanged flag when a request succeeds; failures
 * are ignored, and isCancelToast returns false.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 *
 * @Description:    请求成功后标记圈子已变更
 *
 */
class FlagSuccessHandler extends ResponeHandler<Response> {
	final MainMenuFragment fragment;

	FlagSuccessHandler(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(Response response, Object flags) {
	}

	@Override
	public void onSuccess(Response response, Object flags) {
		fragment.circleChanged = true;
	}
}
