/*
 * Holds shared HTTP settings and builds request URLs from them. setHttpDatas stores a
 * group-to-host map plus the file block size and thread count. getUrlPrefix reads that map to pick
 * a host from the first path segment, and getFullUrl joins the prefix with the path. setReferer
 * puts the same fixed headers on either an HttpGet or an HttpURLConnection. All of this state is
 * static and shared by every caller, so setHttpDatas should run before any URL is built.
 */
package net.quameto.guluguluapp.common.protocol.util;

import android.text.TextUtils;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.HashMap;

import net.quameto.guluguluapp.util.ContentTextUtils;

import org.apache.http.client.methods.HttpGet;

/** 配置http连接参数 */
public class HttpConfigurationUtil {

	public static final int TIMEOUT = 1000 * 20;

	public static final int MAX_EXECUTION_COUNT = 3;

	public static final int SUCCESS_CODE = 200;

	public static final String CHARSET = "UTF-8";

	protected static final String ALLOWED_URI_CHARS = "@#&=*+-_.,:!?()/~'%";

	public static HashMap<String, String> groupMap;

	/**
	 * Size in bytes. setHttpDatas replaces it with its kilobyte argument times 1024.
	 */
	public static int FILE_BLOCK_SIZE = 1024 * 30; // 默认30kb

	public static int MAX_FILE_BLOCK_COUNT = 3; // 默认3个线程

	public static String getFullUrl(String path) {
		return getUrlPrefix(path) + path;
	}

	public static String getUrlPrefix(String path) {
		String result = "";
		if (ContentTextUtils.isAbsoluteLocalPath(path)) {
			return result;
		} else {
			String host = null;
			boolean has = false;

			if (!TextUtils.isEmpty(path) && groupMap != null && groupMap.size() != 0) {
				has = path.startsWith(File.separator);

				String group = null;
				try {
					// The search for the next separator starts after any leading one. If the path
					// has no further separator, indexOf returns -1, substring throws, and group
					// stays null.
					group = path.substring(has ? 1 : 0, path.indexOf(File.separator, has ? 1 : 0));
				} catch (Exception e) {
				}
				if (!TextUtils.isEmpty(group)) {
					host = groupMap.get(group);
				}
				if (host == null) {
					try {
						// A missing or unknown group falls back to the first map entry. HashMap
						// order is unspecified, so which host this gives is not fixed.
						host = groupMap.entrySet().iterator().next().getValue();
					} catch (Throwable e) {
					}
				}
			}
			StringBuilder s = new StringBuilder("http://");
			s.append(host);
			if (!has) {
				s.append(File.separator);
			}

			result = s.toString();
			return result;
		}

	}

	/**
	 * A zero block size or thread number keeps the current value. For example, block_size 30 gives
	 * 30720 bytes.
	 */
	public static void setHttpDatas(HashMap<String, String> groupMap, int block_size, int thread_number) {
		HttpConfigurationUtil.groupMap = groupMap;
		if (block_size != 0)
			HttpConfigurationUtil.FILE_BLOCK_SIZE = block_size * 1024;
		if (thread_number != 0) {
			HttpConfigurationUtil.MAX_FILE_BLOCK_COUNT = thread_number;
		}
	}

	/**
	 * Only HttpGet and HttpURLConnection are handled, and both get identical headers, including
	 * gzip acceptance. Any other object is left unchanged.
	 */
	public static void setReferer(Object obj) {
		if (obj instanceof HttpGet) {
			HttpGet httpGet = (HttpGet) obj;
			httpGet.setHeader("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; Maxthon;)");
			httpGet.setHeader("Accept-Encoding", "gzip");
			String referer = "http://www.52A83B092E3A40E48A9EA5030CB9592F.com";
			httpGet.setHeader("referer", referer);
		} else if (obj instanceof HttpURLConnection) {
			HttpURLConnection conn = (HttpURLConnection) obj;
			conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 7.0; Windows NT 5.1; Maxthon;)");
			conn.setRequestProperty("Accept-Encoding", "gzip");
			String referer = "http://www.52A83B092E3A40E48A9EA5030CB9592F.com";
			conn.setRequestProperty("referer", referer);
		}
	}
}
