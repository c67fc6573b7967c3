/*
 * Network reply handler that reads the row position back out of the request's parameter map and
 * has the fragment reset and refresh from it.
 */
package net.quameto.guluguluapp.module.circle;

import java.util.HashMap;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;

/**
 * Reply to the creator transfer; on success the fragment reloads from the first page.
 */
class CircleManageFragmentRemoveHandler extends ResponeHandler<Response> {

	final CircleManageBaseFragment fragment;

	CircleManageFragmentRemoveHandler(CircleManageBaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onSuccess(Response response, Object requestObj) {
		HashMap<String, String> param = getMapRequstObj(requestObj);
		// The request must have carried a numeric "position" entry; a missing or non-numeric value
		// makes Integer.valueOf throw.
		fragment.resetAndRefresh(Integer.valueOf(param.get("position")));
	}

	/**
	 * A failed request changes nothing on screen.
	 */
	@Override
	public void onFailure(Response response, Object requestObj) {
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}
}
