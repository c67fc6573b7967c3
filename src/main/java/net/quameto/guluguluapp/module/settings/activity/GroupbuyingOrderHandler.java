/*
 * Response handler for creating a group-buying order: on success it stores the returned order data
 * in the screen's static buyerTag and opens the payment dialog, whose result goes to the screen's
 * handler; on failure it only hides the loading dialog.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.app.Activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.pay.PayDialogHelper;
import net.quameto.guluguluapp.module.settings.entity.payOrderFormEstablishItem;
import net.quameto.guluguluapp.util.ToastUtil;

/**
  ** Groupbuying order handler;
 *
 */
class GroupbuyingOrderHandler extends ResponeHandler<payOrderFormEstablishItem> {

	final GroupbuyingPurchaseIntroduceActivity activity;

	GroupbuyingOrderHandler(GroupbuyingPurchaseIntroduceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(payOrderFormEstablishItem response, Object requestObj) {
		this.handleOrderCreated(response, requestObj);
	}

	@Override
	public void onFailure(payOrderFormEstablishItem response, Object requestObj) {
		this.handleOrderFailed(response, requestObj);
	}

	public void handleOrderCreated(payOrderFormEstablishItem response, Object requestObj) {
		setCancelToast(true);
		// buyerTag is static, so it is shared by every instance of the screen and is overwritten
		// before the null check; a null result leaves it null.
		GroupbuyingPurchaseIntroduceActivity.buyerTag = response.getData();
		if (GroupbuyingPurchaseIntroduceActivity.buyerTag == null) {
			ToastUtil.showToast(activity.getString(R.string.order_for_goods_create_fail));
			LoadingDialog.hideLoading();
			return;
		}
		// The goods name joins packageName, population and the settmeal string, e.g. "Gold" and
		// "5" give "Gold5" followed by that text.
		String goodsName = activity.packageName + activity.population + activity.getString(R.string.settmeal);
		// The loading dialog is left showing on this path; only the null and failure paths hide it
		// here.
		PayDialogHelper.showPayDialog(goodsName, activity.packageName, activity.price, GroupbuyingPurchaseIntroduceActivity.buyerTag,
				(Activity) activity.getContext(), activity.handler);
	}

	public void handleOrderFailed(payOrderFormEstablishItem response, Object requestObj) {
		LoadingDialog.hideLoading();
		setCancelToast(false);
	}

}
