package net.quameto.guluguluapp.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class DeviceUtils {

	/**
	 * Counts entries under /sys/devices/system/cpu/ accepted by CpuDirFilter. Any exception,
	 * including a null listing, falls back to 1.
	 */
	public static int getCpuCount() {
		try {
			// Get directory containing CPU info
			final File dir = new File("/sys/devices/system/cpu/");
			// Filter to only list the devices we care about
			final File[] files = dir.listFiles(new CpuDirFilter());
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("cpu count", "CPU Count: " + files.length);
			}
			// Return the number of cores (virtual CPU devices)
			return files.length;
		} catch (Exception e) {
			// Print exception
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("cpu count", "CPU Count: Failed.");
			}
			e.printStackTrace();
			// Default to return 1 core
			return 1;
		}
	}




	public static boolean isSecondGreater(int first, int second){
		if(second > first){
			return true;
		}else{
			return false;
		}

	}
	public static boolean isNetworkConnected(Context context){
		// 检查网络
		boolean isNetworkConnected = false;
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			// Reports true if any network is in the CONNECTED state.
			NetworkInfo[] info = connectivity.getAllNetworkInfo();
			if (info != null && info.length > 0) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						isNetworkConnected = true;
						break;
					}
				}
			}
		}
		return isNetworkConnected;
	}
}
