/*
 * Sends HTTP requests on a fixed pool of worker threads and delivers their replies to listeners on
 * the thread that created the singleton, optionally preceded by a cached copy read from a file.
 * Callers go through startRequestHadId or the startRequest overloads, which build the servlet path
 * and request map; requsetWithoutCheck then registers the listener under a new RequstObjTab and
 * queues a RequestRunnable. The runnable tries readCache first, then makes the network call, and
 * posts each result as a Message to the static handler, whose handleMessage looks the listener up
 * again. The static responeHandlers map is the state shared by worker threads and the handler
 * thread. initInstance must run on a Looper thread before replies can be delivered, and shutdown
 * tears down the pool, connections and listeners.
 */
package net.quameto.guluguluapp.common.protocol.util;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.FileCache;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;

public class YoYoClient extends BaseClient {
	public static final String Need_Login_XMPP = "[Need_Login_XMPP]";
	public static final String isReadCacheKey = "isReadCache";
	public static final String IsCacheDataKey = "[isCacheData]";
	public static final String isReadCacheOnlyKey = "isReadCacheOnly";
	public static final String Cache_File_Name_Key = "[Cache_File_Name]";
	public static final String Need_Cache_Key = "[isNeedCache]";
	public static final String onlyReadCacheDataKey = "[onlyReadCacheDataKey]";
	/**
	 * Size of the fixed thread pool built in initHttpDatas, so at most ten requests run at once
	 * while further ones wait in the pool's queue.
	 */
	public static final int MAX_REQUSET_COUNT = 10;
	private static ClientConnectionManager clientConnManager;
	private static ExecutorService executorService;
	private static YoYoClient yoyoClient;
	public static String pathSeparator = "/";
	private static Handler handler;
	/**
	 * Maps each pending RequstObjTab to its listener; worker threads and the handler thread both
	 * reach it, so every access goes through the synchronized static methods, which lock on the
	 * class.
	 */
	private static HashMap<Object, ResponeHandler<?>> responeHandlers = new HashMap<Object, ResponeHandler<?>>();
	private static String EMPTY_STR = "";

	@SuppressLint("HandlerLeak")
	private YoYoClient() {
		// The handler binds to the calling thread's Looper; on a thread without one no handler is
		// made and sendMessageToHandler drops every result.
		if (Looper.myLooper() != null)
			handler = new Handler() {

				public void handleMessage(Message msg) {
					YoYoClient.this.handleMessage(msg);
				}

			};
	}

	/**
	 * Turns each field declared directly on requestObj's class, not inherited ones, into a
	 * name/value pair by calling its getter: field userId tries getUserId first, then get plus the
	 * name unchanged. Fields with no getter, a throwing getter or a null value are skipped.
	 */
	private static void addParams(Object requestObj,
			List<BasicNameValuePair> params) {
		Class<?> clazz = requestObj.getClass();
		Field[] tempFields = clazz.getDeclaredFields();
		for (int i = 0; i < tempFields.length; i++) {
			Field field = tempFields[i];
			String pojoPropertyName = field.getName();
			field.setAccessible(true);
			Method getMethod = null;
			String value = null;
			try {
				getMethod = clazz.getMethod("get"
						+ initMethodName(pojoPropertyName));
			} catch (NoSuchMethodException e) {
				try {
					getMethod = clazz.getMethod("get" + pojoPropertyName);
				} catch (NoSuchMethodException e1) {
					e1.printStackTrace();
				}
			}
			Object propertyValue = null;
			if (getMethod != null) {
				try {
					propertyValue = getMethod.invoke(requestObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			if (propertyValue != null)
				value = propertyValue.toString();
			if (value != null) {
				BasicNameValuePair param = new BasicNameValuePair(
						pojoPropertyName, value);
				params.add(param);
			}
		}
	}

	/**
	 * A null request or listener, or a key already present, leaves the map unchanged, so the first
	 * listener registered for a request is the one kept.
	 */
	public static synchronized void addResponeListener(final Object reques,
			final ResponeHandler<?> l) {
		try {
			if (reques == null)
				return;
			if (responeHandlers.containsKey(reques))
				return;
			if (l == null)
				return;
			responeHandlers.put(reques, l);
		} catch (Throwable e) {

		}
	}
	
	private static Request awakenServletRequest;

	/**
	 * Calls the awakenServlet path with jid and token appended and no listener; addResponeListener
	 * ignores the null listener, so the reply reaches no one.
	 */
	public static void awakenServlet() {
		if (awakenServletRequest == null)
			awakenServletRequest = new Request();
		startRequest("awakenServlet", awakenServletRequest, true, null);
	}

	public static synchronized void cancleResponse(final RequstObjTab requestObj) {
		try {
			responeHandlers.remove(requestObj);
		} catch (Throwable e) {

		}
	}

	/**
	 * 会在servlet上拼接jid等东西的请注意
	 * 
	 * @param servlet
	 * @return
	 */
	public static String createServlet(String servlet, boolean isWithLogin) {
		// With isWithLogin, a servlet such as "user/info" becomes "user/info/<jid>/<token>" from
		// XmppUtils; otherwise it is returned unchanged.
		String temp = "";
		if (isWithLogin) {// 需要拼接jid
			StringBuilder sb = new StringBuilder(servlet);
			sb.append(pathSeparator).append(XmppUtils.getRequsetJid());
			sb.append(pathSeparator).append(XmppUtils.getToken());
			temp = sb.toString();
		} else {
			temp = servlet;
		}
		return temp;
	}

	/**
	 * 过滤掉ip
	 * 
	 * @param servletUrl
	 * @return
	 */
	public static String getNoIPServlet(String servletUrl) {
		// Drops everything before the last occurrence of the mobile app name, or failing that the
		// chat app name, so host and port stay out of cache names. When neither appears, start
		// stays 0 and the url comes back whole; any exception, such as on a null url, is swallowed
		// and the input returned.
		try {
			int start = 0;
			if (servletUrl.contains(ApiConfig.mobileAppName)) {
				start = servletUrl.lastIndexOf(ApiConfig.mobileAppName);
			} else if (servletUrl.contains(ApiConfig.chatAppName)) {
				start = servletUrl.lastIndexOf(ApiConfig.chatAppName);
			}
			servletUrl = servletUrl.substring(start);
		} catch (Exception e) {

		}
		return servletUrl;
	}

	public static synchronized ResponeHandler<?> getResponeListener(final Object reque) {
		try {
			if (responeHandlers.containsKey(reque))
				return responeHandlers.get(reque);
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * Runs on the handler's thread. A cached reply that is not cache-only keeps the listener
	 * registered because the network reply will follow; a network or cache-only reply removes it,
	 * so later messages for that request find no listener.
	 */
	final void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		boolean isReadCache = bundle.getBoolean(isReadCacheKey);
		boolean isReadCacheOnly = bundle.getBoolean(isReadCacheOnlyKey);
		ResponeHandler<?> handler = null;
		ResponseInfo responseInfo = (ResponseInfo) msg.obj;
		RequstObjTab requstObj = responseInfo.requstObj;
		String result = responseInfo.result;
		if (isReadCache && !isReadCacheOnly) {
			handler = getResponeListener(requstObj);
		} else {
			handler = removeResponeListener(requstObj);
		}
		if (handler != null) {
			Object reply = requstObj.requsetObj;
			if (requstObj != null && requstObj.requsetObj != null
					&& requstObj.requsetObj instanceof HashMap<?, ?>) {
				@SuppressWarnings("unchecked")
				HashMap<String, String> map = (HashMap<String, String>) requstObj.requsetObj;
				// For network and cache-only replies the flag below is written into the caller's
				// request map itself; only the cache-then-network case works on a copy.
				if (isReadCache && !isReadCacheOnly) {
					// the network request still reads the map, so the cached reply is marked on a copy
					map = new HashMap<String, String>(map);
					reply = map;
				}
				// 标记回调的相应中的数据是否是缓存的数据
				map.put(IsCacheDataKey, isReadCache ? "1" : "0");
			}
			handler.onDispatchResponse(result, responseInfo.response,
					reply);
		}
	}

	/**
	 * Rebuilds the pool when it was never made or was shut down, so requests work again after
	 * shutdown.
	 */
	private static void initHttpDatas() {
		if (executorService == null || executorService.isShutdown()) {
			executorService = Executors.newFixedThreadPool(MAX_REQUSET_COUNT);
		}
		initHttpClient();
	}

	/**
	 * Not synchronized; call it once, from the thread whose Looper should receive replies.
	 */
	public static void initInstance() {
		if (yoyoClient == null)
			yoyoClient = new YoYoClient();
	}

	/**
	 * 首字母大写
	 * 
	 * @param name
	 * @return
	 */
	private static String initMethodName(String name) {
		String methodName = new String(name);
		if (methodName == null || "".equals(methodName))
			return name;
		// Only the leading character is upper-cased, e.g. "userId" becomes "UserId".
		String firstChar = methodName.substring(0, 1);
		methodName = methodName.replaceFirst(firstChar,
				firstChar.toUpperCase());
		return methodName;
	}

	/**
	 * 
	 * 将参数封装
	 * 
	 * @param requestObj
	 * @return
	 */
	public static List<BasicNameValuePair> packageParams(Object requestObj) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		addParams(requestObj, params);
		return params;
	}

	/**
	 * 创建关联对象
	 * 
	 * @param requestObj
	 * @return
	 */
	private static RequstObjTab packageRequstObj(Object requestObj) {
		return new RequstObjTab(requestObj);
	}

	/**
	 * 读取缓存
	 * 
	 * @param tabObj
	 * @return
	 */
	static boolean readCache(RequstObjTab tabObj, ResponeHandler<?> handler) {
		// Posts the cached reply only when the request is a HashMap holding the token, cache flag
		// and cache file name keys, the flag is "1" and the cache file yields data; it returns
		// true just in that case. The do/while(false) lets each failed check break to the shared
		// return.
		boolean isCacheData = false;
		String data = null;
		do {
			if (tabObj == null) {
				break;
			}
			Object requestObj = tabObj.requsetObj;
			if (requestObj == null || !(requestObj instanceof HashMap<?, ?>))
				break;
			@SuppressWarnings("unchecked")
			Map<String, String> map = (HashMap<String, String>) requestObj;

			if (!map.containsKey("[Token_key]")
					|| !map.containsKey(Need_Cache_Key)
					|| !map.containsKey(Cache_File_Name_Key))// 检验必要参数
				break;

			if ("1".equals(map.get(Need_Cache_Key))) {// 判断是否需要缓存
				// Passed along so handleMessage knows whether a network reply will follow and
				// whether to keep the listener.
				boolean isOnlyRead = map.containsKey(onlyReadCacheDataKey);
				data = FileCache.readCacheFile(map.get(Cache_File_Name_Key)
						.toString());// 获取缓存
				if (data != null) {// 缓存存在的话，解析后发送到主线程
					ResponseInfo responseInfo = BaseClient.parseJsonToResponse(
							tabObj, data, true, true, handler);
					sendMessageToHandler(responseInfo, true, isOnlyRead);
				}
			}

			isCacheData = (data != null);
		} while (false);
		return isCacheData;
	}

	public static synchronized ResponeHandler<?> removeResponeListener(final Object reque) {
		if (reque == null)
			return null;
		try {
			if (responeHandlers.containsKey(reque)) {
				return responeHandlers.remove(reque);
			}
		} catch (Throwable e) {

		}
		return null;
	}

	/**
	 * 并不验证必要参数
	 * 
	 * @param servlet
	 * @param requestObj
	 * @param l
	 */
	public static RequstObjTab requsetWithoutCheck(final String servlet,
			final Object requestObj, final ResponeHandler<?> l) {
		// The listener is registered before the runnable is queued, so the worker's
		// getResponeListener can find it.
		initHttpDatas();
		RequstObjTab tabObj = packageRequstObj(requestObj);
		addResponeListener(tabObj, l);
		executorService.execute(new RequestRunnable(servlet, tabObj));
		return tabObj;
	}

	/**
	 * 用handler去更新主线程的UI
	 * 
	 * @param responseInfo
	 * @param isCacheData
	 */
	static void sendMessageToHandler(ResponseInfo responseInfo,
			boolean isCacheData, boolean isReadCacheOnly) {
		// Without a handler the message is dropped silently.
		if (responseInfo != null) {
			Message msg = new Message();
			msg.what = 0;
			msg.obj = responseInfo;
			Bundle bundle = new Bundle();
			bundle.putBoolean(isReadCacheKey, isCacheData);
			bundle.putBoolean(isReadCacheOnlyKey, isReadCacheOnly);
			msg.setData(bundle);
			if (handler != null)
				handler.sendMessage(msg);
		}
	}

	/**
	 * Stops the pool taking new work while already queued tasks still run, closes the connection
	 * manager if one is set, clears the BaseClient client and forgets every listener, so replies
	 * from tasks still running find none.
	 */
	public static synchronized void shutdown() {
		try {
			if (executorService != null)
				executorService.shutdown();// 先关闭线程池
		} catch (Exception ex) {

		}
		try {
			if (clientConnManager != null) {// 在关闭连接池
				clientConnManager.closeExpiredConnections();
				clientConnManager.shutdown();
				clientConnManager = null;
			}
		} catch (Exception ex) {

		}
		httpClient = null;
		try {
			if (responeHandlers != null) {
				responeHandlers.clear();
			}
		} catch (Throwable e) {

		}
	}

	/**
	 * (使用前 更新ip)
	 * 
	 * @param servlet
	 * @param requestObj
	 * @param l
	 * @return
	 */
	public static RequstObjTab startRequest(String servlet,
			Map<String, String> requestObj, ResponeHandler<?> l) {
		// Refreshes the server address before the request when ApiConfig enables it.
		if (ApiConfig.isEnabled())
			UpdateIpUtil.updateIP();
		// 针对: 都要传User_Token 不需要传cache_Need 的情况
		if (requestObj.containsKey("[Token_key]")
				&& !requestObj.containsKey(Need_Cache_Key)) {
			// Gives readCache all the keys it checks, with the flag "0" so the cache lookup is
			// still declined.
			requestObj.put(Need_Cache_Key, "0");
		}
		return requsetWithoutCheck(servlet, requestObj, l);
	}

	/**
	 * 使用前 更新ip
	 * 
	 * @param servlet
	 * @param requestObj
	 * @param isNeedJid
	 * @param l
	 * @return
	 */
	public static RequstObjTab startRequest(String servlet, Request requestObj,
			boolean isNeedJid, ResponeHandler<?> l) {// 是否进行了jid判断
		// A null servlet returns null without queuing anything.
		if (servlet == null)
			return null;
		if (ApiConfig.isEnabled())
			UpdateIpUtil.updateIP();
		servlet = createServlet(servlet, isNeedJid);
		RequstObjTab requsetWithoutCheck = requsetWithoutCheck(servlet,
				requestObj, l);
		return requsetWithoutCheck;
	}

	public static RequstObjTab startRequestHadId(String servlet,
			Map<String, String> requestObj, ResponeHandler<?> l) {
		// A null map becomes an empty one, since the token and servlet keys are written into it
		// below.
		if (requestObj == null)
			requestObj = new HashMap<String, String>();
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(servlet)) {// 包含主要信息

			String requsetJid = XmppUtils.getRequsetJid();
			// sb always receives the servlet. The jid is appended only when it is known and not
			// already in the path.
			sb.append(servlet);
			if (requsetJid != null && !servlet.contains(requsetJid)) {// 如果路径不包含jid
				sb.append(YoYoClient.pathSeparator);

				// 添加当前用户id
				sb.append(requsetJid);

			}

			// The cache name is the host-free path plus the map's text, e.g.
			// "app/user/<jid>{id=5}". The two flag keys are taken out first and restored
			// afterwards so they never change the name, and it is built before this method adds
			// the token to map or path, so it stays the same across sessions.
			if ("1".equals(requestObj.get(Need_Cache_Key))) {
				String tempCacheRead = requestObj.remove(onlyReadCacheDataKey);
				String tempCache = requestObj.remove(Need_Cache_Key);
				String cacheName = getNoIPServlet(sb.toString());
				requestObj.put(Cache_File_Name_Key,
						cacheName + (requestObj.isEmpty() ? EMPTY_STR : requestObj.toString()));
				if (tempCacheRead != null)
					requestObj.put(onlyReadCacheDataKey, tempCacheRead);
				if (tempCache != null)
					requestObj.put(Need_Cache_Key, tempCache);
			}

			// The token goes into the map even when null, but is appended to the path only if
			// non-null and not already in servlet.
			String sessionId = XmppUtils.getToken();

			// 添加session
			requestObj.put("[Token_key]", sessionId);

			String exceptTemp = sessionId;
			if (exceptTemp != null && !servlet.contains(exceptTemp)) {

				sb.append(YoYoClient.pathSeparator);

				sb.append(exceptTemp);

			}

		}
		String requestServlet = sb.toString();
		// With an empty servlet sb stays empty, so both the request path and this key are empty
		// strings; a "servlet" key already set by the caller is kept.
		if (servlet != null && !requestObj.containsKey("servlet")) {
			requestObj.put("servlet", requestServlet);
		}
		// The Map overload sees the token key and sets the cache flag to "0" when it is absent.
		return startRequest(requestServlet, requestObj, l);
	}

	static class RequestRunnable implements Runnable {
		private String servlet;
		private BaseClient.RequstObjTab tabObj;

		public RequestRunnable(String servlet, BaseClient.RequstObjTab tabObj) {
			this.servlet = servlet;
			this.tabObj = tabObj;
		}

		public void run() {
			// The listener is fetched once and handed to both the cache parse and the network
			// call.
			ResponeHandler<?> listener = YoYoClient.getResponeListener(this.tabObj);
			HashMap map = null;
			try {
				if (this.tabObj != null && this.tabObj.requsetObj != null && this.tabObj.requsetObj instanceof Map) {
					map = (HashMap) this.tabObj.requsetObj;
				}
				// cache-only requests stop once the cached data has been delivered
				if (YoYoClient.readCache(this.tabObj, listener) && map != null
						&& map.containsKey(YoYoClient.onlyReadCacheDataKey)) {
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The network reply is posted as non-cache, so handleMessage removes the listener when
			// it delivers it.
			YoYoClient.sendMessageToHandler(BaseClient.toDoRequset(this.servlet, this.tabObj, listener, false), false, false);
		}
	}
}
