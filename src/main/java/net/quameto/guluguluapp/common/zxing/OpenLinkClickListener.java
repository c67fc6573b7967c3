/*
 * Handles a dialog's confirm button: it dismisses the dialog, opens the stored URL with an
 * ACTION_VIEW intent from the given activity, then finishes that activity.
 */
package net.quameto.guluguluapp.common.zxing;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.quameto.guluguluapp.ui.YesNoDialog;

final class OpenLinkClickListener implements View.OnClickListener {
	final YesNoDialog dialog;
	final String url;
	final Activity activity;
	
	OpenLinkClickListener(YesNoDialog dialog, String url, Activity activity) {
		this.dialog = dialog;
		this.url = url;
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		dialog.dismiss();
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);				
		activity.finish();
	}
}
