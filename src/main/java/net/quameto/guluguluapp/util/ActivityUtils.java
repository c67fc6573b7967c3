package net.quameto.guluguluapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;

import net.quameto.guluguluapp.ui.YesNoDialog;

/**
 * Screen helpers: the soft keyboard of a field, and the system location switch.
 */
public class ActivityUtils {

	/**
	 * Focuses the field and raises the keyboard for it.
	 */
	public static void showSoftInput(EditText editText) {
		ViewUtil.focusView(editText);
		ViewUtil.showKeyboard(editText);
	}

	public static void hideSoftInput(EditText editText) {
		ViewUtil.hideSoftInput(editText);
	}

	/**
	 * When neither GPS nor network location is on, asks whether to open the system location
	 * settings. Returns whether location is on.
	 */
	public static boolean checkLocationSettings(final Activity activity) {
		LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		boolean enabled = false;
		try {
			enabled = locationManager != null
					&& (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) || locationManager
							.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
		} catch (Exception e) {
		}
		if (!enabled) {
			final YesNoDialog dialog = new YesNoDialog(activity);
			dialog.setContent("你尚未开启定位服务，要前往设定页面启动定位服务吗？");
			dialog.setYesButton("确定", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					try {
						activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					} catch (ActivityNotFoundException e) {
					}
				}
			});
			dialog.setNoButton("取消", new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
		return enabled;
	}
}
