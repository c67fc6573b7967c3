/*
 * Fetches the server address list and applies it to the app's connection settings. updateIP
 * throttles calls with lastUpdateTime and Update_Offset_Time, while updateNoCheck always sends a
 * request tagged with the current network subtype and cache options. The shared handler checks
 * that the reply matches the current network subtype, then updates the XMPP port, the ApiConfig
 * hosts and the HttpConfigurationUtil data. It resets lastUpdateTime on every outcome, so the next
 * call is not held back.
 */
package net.quameto.guluguluapp.common.protocol.util;

import java.util.HashMap;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.been.IpsResponse;
import net.quameto.guluguluapp.module.friend.utils.MessageReceiveCenter;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.NetworkUtil;

/** 更新ip */
public class UpdateIpUtil extends UpdateUtil {

	private static ResponeHandler<IpsResponse> handler = new ResponeHandler<IpsResponse>() {
		@Override
		protected boolean isCancelToast() {
			return true;
		};

		@Override
		public void onFailure(IpsResponse response, Object request) {
			lastUpdateTime = 0;
		}

		@Override
		public void onSuccess(IpsResponse response, Object request) {
			// A reply tagged with a different network subtype from the current one is ignored, so
			// a network change during the request does not apply old hosts. A missing or
			// unreadable tag gives -2.
			HashMap<String, String> requestMap = getMapRequstObj(request);
			int networkType = -2;
			try {
				networkType = Integer.valueOf(requestMap.get("[NetworkSubType]"));
			} catch (Exception e) {
			}
			if (response != null && networkType == NetworkUtil.getNetworkSubtype()) {
				boolean isDataValidate = !isCacheData(request);
				if (isDataValidate) {
					try {
						// im_ip is split as host:port. For example, "h:5222" gives host "h" and
						// port 5222. A malformed value throws, the exception is swallowed, and the
						// old settings stay.
						String[] temps = response.im_ip.split(ContentTextUtils.COLON);
						String tempIP = temps[0];
						int tempPort = Integer.valueOf(temps[1]);
						XmppUtils.updateIpPort(Integer.valueOf(tempPort));
						ApiConfig.init(response.itfs_ip, response.chat_ip, tempIP, response.op_ip);
					} catch (Exception e) {
					}
				}
				// Group map and block settings are applied even for cached replies. Only the host
				// updates and the message receive need fresh data.
				HttpConfigurationUtil.setHttpDatas(response.getGroupMap(), response.block_size, response.thread_number);
				if (BaseActivity.isLoginInToAPP && isDataValidate) {
					MessageReceiveCenter.receiveMsg();
				}
			}
			lastUpdateTime = 0;
		}
	};

	static long lastUpdateTime = 0;

	public synchronized static void updateIP() {
		// 距上次更新不足间隔时间则不更新
		if (System.currentTimeMillis() - lastUpdateTime >= Update_Offset_Time) {
			updateNoCheck();
		}
	}

	public static void updateNoCheck() {
		// Set before sending, so further updateIP calls within the interval are skipped until the
		// handler resets it.
		lastUpdateTime = System.currentTimeMillis();
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("osean", "----------更新IP--------------");
		}
		int networkTypeTemp = NetworkUtil.getNetworkSubtype();
		HashMap<String, String> requestMap = new HashMap<String, String>();
		requestMap.put("[NetworkSubType]", String.valueOf(networkTypeTemp));
		requestMap.put("[isNeedCache]", "1");
		requestMap.put("versionNumber", "103");
		String requestUrlPath = ApiConfig.getServerIpAddressUrl();
		// The cache file name joins the servlet with the network subtype, so each network type
		// keeps its own cached reply.
		String cacheFileName = YoYoClient.getNoIPServlet(requestUrlPath) + ",NetworkSubType=" + networkTypeTemp;
		requestMap.put("[Token_key]", "ServerIp");
		requestMap.put("[Cache_File_Name]", cacheFileName);
		YoYoClient.requsetWithoutCheck(requestUrlPath, requestMap, handler);
	}

}
