/*
 * Queries the state of external storage and the free space on it.
 */
package net.quameto.guluguluapp.module.download.storage;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtil {
	public static boolean isExternalStorageMounted() {
		String sdCardState = Environment.getExternalStorageState();
		return sdCardState.equals(Environment.MEDIA_MOUNTED);
	}

	/**
	 * Multiplies in long to avoid int overflow: 1,000,000 blocks of 4096 bytes is 4,096,000,000,
	 * which is above the int maximum. If StatFs throws a RuntimeException, the result is 0.
	 */
	public static long getAvailableBytes() {
		String path = Environment.getExternalStorageDirectory().toString();
		long availableBytes = 0;
		try {
			StatFs statfs = new StatFs(path);
			availableBytes = (long) statfs.getAvailableBlocks()
					* statfs.getBlockSize();
		} catch (RuntimeException ex) {
		}

		return availableBytes;
	}

	/**
	 * Performs the same mounted-state check as isExternalStorageMounted.
	 */
	public static boolean isSdCardAvailable() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}
}
