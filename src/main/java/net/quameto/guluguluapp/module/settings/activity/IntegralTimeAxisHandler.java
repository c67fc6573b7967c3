/*
 * Response handler for the integral time axis list, which pages in one of two ways depending on
 * the screen's type. Each page is merged into items and passed to the adapter, and the last item's
 * bigintTime is saved as the next cursor. Every path ends the refresh, rebinds the empty view and
 * hides the loading dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.IntegralInfoResponse;

class IntegralTimeAxisHandler extends ResponeHandler<IntegralInfoResponse>{

	final IntegralTimeAxisActivity activity;
	
	IntegralTimeAxisHandler(IntegralTimeAxisActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(IntegralInfoResponse response, Object requestObj) {
		this.handleTimeAxisSuccess(response, requestObj);
	}
	
	@Override
	public void onFailure(IntegralInfoResponse response, Object requestObj) {
		this.handleTimeAxisFailed(response, requestObj);
	}
	
	public void handleTimeAxisSuccess(IntegralInfoResponse response,Object requestObj) {
		activity.completeRefresh();
		if (response == null || response.getData() == null) {
			activity.bindEmptyView(activity.listView);
			activity.hideCoverDelayed();
			LoadingDialog.hideLoading();
			return;
		}
		super.setCancelToast(true);
		// types 3 and 9 page by number, the others by the last bigint time
		if (activity.type == 3
				|| activity.type == 9) {
			// Page 1 replaces the list; higher pages append to it.
			if (activity.page == 1) {
				activity.items.clear();
			}
		} else {
			CharSequence bigIntTime = (CharSequence) getMapRequstObj(requestObj).get("bigintTime");
			// No cursor in the request map means a fresh load, so the old items are dropped.
			if (TextUtils.isEmpty(bigIntTime)) {
				activity.items.clear();
			}
		}
		activity.items.addAll(response.getData());
		activity.adapter.setItems(activity.items);
		if (activity.items.size() != 0) {
			// The cursor is updated for every type, e.g. a last item with bigintTime 800 stores
			// "800"; an empty list keeps the previous one.
			activity.bigIntTime = String.valueOf(activity.items.get(activity.items.size() - 1).getBigintTime());
		}
		activity.bindEmptyView(activity.listView);
		activity.hideCoverDelayed();
		LoadingDialog.hideLoading();
	}
	
	public void handleTimeAxisFailed(IntegralInfoResponse response,
			Object requestObj) {
		activity.completeRefresh();
		super.setCancelToast(false);
		activity.bindEmptyView(activity.listView);
		LoadingDialog.hideLoading();
	}
	
}
