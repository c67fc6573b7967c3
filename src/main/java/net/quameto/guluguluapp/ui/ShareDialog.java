/*
 * Bottom dialog that lists share choices from one of two string arrays, chosen by useAltTypes.
 * ShareItemClickListener handles the taps and uses launchActivity to open picker screens.
 */
package net.quameto.guluguluapp.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import net.quameto.guluguluapp.R;

public class ShareDialog extends BottomDialog {
	Context context;
	private boolean useAltTypes;

	public ShareDialog(Context context, boolean useAltTypes) {
		super(context);
		this.context = context;
		this.useAltTypes = useAltTypes;
		initViews();
	}

	private void initViews() {
		if (useAltTypes) {
			setItems(context.getResources().getStringArray(R.array.share_types_array2));
		} else {
			setItems(context.getResources().getStringArray(R.array.share_types_array));
		}
		setOnItemClickListener(new ShareItemClickListener(this));
	}

	/**
	 * The context must be an Activity, or the cast throws; the result comes back to that
	 * Activity's onActivityResult with requestCode.
	 */
	final void launchActivity(Context context, Class<?> cls, int requestCode) {
		Intent intent = new Intent(context, cls);
		intent.putExtra("selected_size", 0);
		((Activity)context).startActivityForResult(intent, requestCode);
	}
}
