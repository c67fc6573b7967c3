/*
 * Turns stored picture paths into URLs that can be downloaded.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.protocol.util.HttpConfigurationUtil;

/**
 * 文件地址工具
 */
public class Utils {

	/**
	 * 把文件服务器上的相对路径（group1/M00/...）换成完整的下载地址；空值和已是 http 地址的原样返回。
	 */
	public static String getBigPicUrl(String url) {
		// Only the two lowercase prefixes count, because startsWith is case-sensitive.
		if (TextUtils.isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		return HttpConfigurationUtil.getFullUrl(url);
	}
}
