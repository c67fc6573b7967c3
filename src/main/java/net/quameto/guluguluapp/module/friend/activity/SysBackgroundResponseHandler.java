/*
 * Handles the reply listing system backgrounds. Both outcomes hide the loading dialog, and a
 * successful reply fills the activity's adapter with the returned backgrounds together with the
 * activity's selectedUrl.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.been.SysBackgroundResponse;

class SysBackgroundResponseHandler extends ResponeHandler<SysBackgroundResponse> {

	SysBackgroundResponseHandler(ChooseNetBackgroundsActivity context) {
		activity = context;
	}

	@Override
	public void onFailure(SysBackgroundResponse response, Object obj) {
		processFailure(response, obj);
	}

	public void processFailure(SysBackgroundResponse response, Object obj) {
		LoadingDialog.hideLoading();
	}

	public void processSuccess(SysBackgroundResponse response, Object obj) {
		LoadingDialog.hideLoading();
		// A null response leaves the adapter untouched, though the loading dialog is already
		// hidden.
		if (response != null)
			activity.adapter.setBackgrounds(response.getData(), activity.selectedUrl);
	}

	@Override
	public void onSuccess(SysBackgroundResponse response, Object obj) {
		processSuccess(response, obj);
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	final ChooseNetBackgroundsActivity activity;
}
