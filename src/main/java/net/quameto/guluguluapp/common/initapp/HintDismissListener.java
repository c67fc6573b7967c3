/*
 * Resets LoadingHint's shared instance and shown flag when its dialog closes, then passes the
 * dismiss event on to the hint's own dismissListener, if one is set.
 */
package net.quameto.guluguluapp.common.initapp;

import android.content.DialogInterface;

class HintDismissListener implements DialogInterface.OnDismissListener {
	final LoadingHint hint;

	HintDismissListener(LoadingHint hint) {
		this.hint = hint;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		// Cleared before the forwarded callback runs, so a listener that opens a new hint finds no
		// stale instance.
		LoadingHint.instance = null;
		LoadingHint.shown = false;

		if (this.hint.dismissListener != null) {
			this.hint.dismissListener.onDismiss(dialog);
		}
	}
}
