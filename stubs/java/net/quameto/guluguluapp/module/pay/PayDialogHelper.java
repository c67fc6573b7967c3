// Stand-in for the app's bridge to the outside payment service (whose SDK is not served by any
// registry and not rebuilt here). It is a billing stand-in that never takes money: every order is
// answered NOT PAID, as a Message with what = 0 and a PayResult (paid = false, with a message) as
// obj, sent to the Handler the caller passes, the way the service reports asynchronously. The
// callers' handlers treat what == 1 as paid and anything else as failed.
//
// The order being paid is kept as the user's pending order ("payNumber"), which the app resubmits
// after each login (DoAfterLogin) until the server accepts it.
//
// Only a test may change the answer, through setAnswerForTest; nothing in the app calls it.
package net.quameto.guluguluapp.module.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import net.quameto.guluguluapp.util.AppPrefs;

public class PayDialogHelper {
	/** what of the result Message: 1 paid, 0 not paid. */
	static final int PAID = 1;
	static final int NOT_PAID = 0;

	static final String NOT_PAID_MESSAGE = "未支付：此版本没有接入支付服务";

	private static PayResult answerForTest;

	private PayDialogHelper() {
	}

	/**
	 * For tests only: the answer the next payments get. null restores the default (not paid).
	 */
	public static synchronized void setAnswerForTest(PayResult answer) {
		answerForTest = answer;
	}

	public static void showPayDialog(String goodsName, String goodsDetail, String price, String orderNo,
			Activity activity, Handler handler) {
		startPay(goodsName, goodsDetail, price, orderNo, activity, handler);
	}

	public static void startPay(String goodsName, String goodsDetail, String price, String orderNo,
			Activity activity, Handler handler) {
		AppPrefs.setUserString("payNumber", orderNo);
		PayResult result;
		synchronized (PayDialogHelper.class) {
			result = answerForTest;
		}
		if (result == null) {
			result = new PayResult(false, NOT_PAID_MESSAGE);
		}
		if (handler != null) {
			Message message = handler.obtainMessage(result.isPaid() ? PAID : NOT_PAID, result);
			handler.sendMessage(message);
		}
	}
}
