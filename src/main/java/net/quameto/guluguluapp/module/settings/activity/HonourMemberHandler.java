/*
 * Response handler for the honour member info: on success it copies nickname and content into the
 * screen's nickname and secondaryId fields, shows them through showLabeledText and reveals the
 * layout; on failure it hides the loading dialog and may toast.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.HonourMemberSucceedItem;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Handles the honour member info response.
 */
class HonourMemberHandler extends ResponeHandler<HonourMemberSucceedItem> {
	final HonourMemberSucceedActivity activity;

	HonourMemberHandler(HonourMemberSucceedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(HonourMemberSucceedItem response, Object requestObj) {
		this.handleHonourSuccess(response, requestObj);
	}

	@Override
	public void onFailure(HonourMemberSucceedItem response, Object requestObj) {
		this.handleHonourFailed(response, requestObj);
	}

	public void handleHonourSuccess(HonourMemberSucceedItem response, Object requestObj) {
		// Concatenating "" turns a null value into the text "null" instead of passing null on.
		activity.nickname = response.getNickName() + "";
		activity.secondaryId = response.getContent() + "";
		activity.showLabeledText(activity.nickname, activity.secondaryId);
		activity.layout.setVisibility(View.VISIBLE);
		LoadingDialog.hideLoading();
	}

	public void handleHonourFailed(HonourMemberSucceedItem response, Object requestObj) {
		LoadingDialog.hideLoading();
		if (response != null) {
			// Only code -609 produces a toast, using the server message when present and the
			// lian_xi_ke_fu string otherwise; any other code shows nothing.
			if (response.getCode() == -609) {
				if (response.getMsg() != null) {
					ToastUtil.showToast(response.getMsg());
				} else {
					ToastUtil.showToast(R.string.lian_xi_ke_fu);
				}
			}
		} else {
			// A null response is reported with the network_failed text.
			ToastUtil.showToast(R.string.network_failed);
		}
	}

}
