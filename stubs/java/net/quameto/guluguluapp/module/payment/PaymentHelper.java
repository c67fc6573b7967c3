// Stand-in for the app's second bridge to the outside payment service (whose SDK is not served by
// any registry and not rebuilt here). It is a billing stand-in that never takes money: it answers
// through the same stand-in as module.pay.PayDialogHelper, so every order is reported NOT PAID
// (what = 0, a PayResult with a message) to the Handler the caller passes, unless a test set
// another answer with PayDialogHelper.setAnswerForTest.
package net.quameto.guluguluapp.module.payment;

import android.app.Activity;
import android.os.Handler;

import net.quameto.guluguluapp.module.pay.PayDialogHelper;

public class PaymentHelper {
	private PaymentHelper() {
	}

	public static void startPay(String goodsName, String goodsDetail, String price, String orderNo,
			Activity activity, Handler handler) {
		PayDialogHelper.startPay(goodsName, goodsDetail, price, orderNo, activity, handler);
	}
}
