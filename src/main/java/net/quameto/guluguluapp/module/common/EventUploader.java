/*
 * Lets at most one upload task start at a time, and at most once every ten minutes after the last
 * upload time. It also builds upload URLs that carry the app version, phone model and screen size
 * as query parameters. EventUploadTask reads and writes lastUploadTime and uploading.
 */
package net.quameto.guluguluapp.module.common;

import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class EventUploader {

	static long lastUploadTime = 0;

	static boolean uploading = false;

	public static String buildServletUrl(String parameters) {
		
		StringBuilder sb= new StringBuilder();
		
		sb.append(YoYoClient.createServlet(parameters, true))
		.append("?version=").append(String.valueOf(DeviceUtil.getVersionCode()))
		.append("&phoneModel=").append(DeviceUtil.getModel())
		.append("&ratio=").append(ScreenUtils.getShortSide()).append("*").append(ScreenUtils.getLongSide());
		
		return sb.toString();
	}

	/**
	 * 距上次上传满10分钟时开启上传统计记录
	 */
	public static void startUploadIfDue() {
		if (!uploading) {
			long current = XmppUtils.getCurrentTime();
			// 600000 ms is ten minutes. With lastUploadTime still 0, the first call starts an
			// upload once the current time is at least 600000.
			if (current - lastUploadTime >= 600000) {
				uploading = true;
				new EventUploadTask().start();
			}
		}
	}
}
