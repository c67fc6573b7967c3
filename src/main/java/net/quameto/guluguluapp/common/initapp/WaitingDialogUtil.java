/*
 * Single static entry point that forwards to LoadingDialog.showLoading, so callers never hold the
 * dialog themselves.
 */
package net.quameto.guluguluapp.common.initapp;

import android.content.Context;

/**
 * Shows the shared loading dialog while a request runs; the reply handlers hide it through
 * LoadingDialog.hideLoading.
 */
public class WaitingDialogUtil {

	public static void show(Context context) {
		LoadingDialog.showLoading(context);
	}
}
