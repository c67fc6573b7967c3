/*
 * Stores the returned order number in the settle screen's orderNo, then hands goods name, number,
 * price and order to PayDialogHelper with the screen's handler as the target of the payment
 * result.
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
 * Handles the created order of a fan lianghao purchase and starts the payment.
 */
class PayOrderFormHandler extends ResponeHandler<payOrderFormEstablishItem>{

	final FansLianghaoSettleAccounts accounts;
	
	PayOrderFormHandler(FansLianghaoSettleAccounts accounts) {
		this.accounts = accounts;
	}
	
	@Override
	public void onSuccess(payOrderFormEstablishItem response, Object requestObj) {
		this.handleOrderCreated(response, requestObj);
	}
	
	@Override
	public void onFailure(payOrderFormEstablishItem response, Object requestObj) {
		this.handleOrderFailed(response, requestObj);
	}
	
	public void handleOrderCreated(payOrderFormEstablishItem response,
			Object requestObj) {
		// The order data is stored on the activity before the null check, so a null leaves
		// orderNo null.
		accounts.orderNo = response.getData();
		if (accounts.orderNo == null) {
			// A null order toasts the create-failure text and hides the loading dialog before
			// returning.
			ToastUtil.showToast(accounts.getString(R.string.order_for_goods_create_fail));
			LoadingDialog.hideLoading();
			return;
		}
		// Concatenation with "" gives the text form of the price for the dialog.
		String price = accounts.price + "";
		// The goods name is the purchase string, then the number, then the fans_number_purchase
		// string.
		String goodsName = accounts.getString(R.string.purchase)+accounts.motionlessNumber+accounts.getString(R.string.fans_number_purchase);
		// The loading dialog is not hidden on this path.
		PayDialogHelper.showPayDialog(goodsName,accounts.motionlessNumber,price,accounts.orderNo,(Activity) accounts.getContext(),accounts.handler);
	}
	
	public void handleOrderFailed(payOrderFormEstablishItem response,
			Object requestObj) {
		
	}
	
	@Override
	protected boolean isCancelToast() {
		return false;
	}
}
