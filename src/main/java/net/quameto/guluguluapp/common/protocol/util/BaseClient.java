package net.quameto.guluguluapp.common.protocol.util;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLHandshakeException;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.NetworkUtil;
import net.quameto.guluguluapp.util.ReloginManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.ByteArrayBuffer;
import org.apache.http.util.EntityUtils;

public class BaseClient {
	public static final String TRUE = "1";
	public static final String FALSE = "0";
	protected static boolean isReconnectioning = false;
	protected static long lastLoginTime;
	
	/**
	 * Bracketed keys mark control entries in a parameter map; any key containing "[" is left out
	 * of the posted form.
	 */
	public final static String Token_key = "[Token_key]";
	
	protected final static String Need_Login_XMPP = "[Need_Login_XMPP]";
	
	public final static String AwakenServlet = "awakenServlet";
	
	public final static String Token_VALUE = "token";
	
    protected static final String ACCEPT_ENCODING = "Accept-Encoding";
    protected static final String GZIP_DEFLATE = "gzip, deflate";
	public static final String VERSION_KEY = "v";
	public static final String SERVLET_KEY = "servlet";

	// 已经失败的结果
	public static final String FailureResult = "{\"code\":-3,\"op\":{\"code\":0,\"msg\":\"网络连接失败，请检查网络\"}}";
    
    /**
     * 设置最大连接数
     */
    protected static final int MAX_CONNECTIONS = 100;

	/**
	 * 将 javabean中的Field 转换成 key/value对
	 */
	private static void addParams(Object object, List<BasicNameValuePair> params) {
		// getDeclaredFields covers only fields declared on the object's own class, so fields
		// inherited from a superclass are not posted.
		Class<? extends Object> cls = object.getClass();
		// 获取实体类的所有属性，返回Field数组
		Field[] properties = cls.getDeclaredFields();
		for (int i = 0; i < properties.length; i++) { // 遍历所有属性
			Field field = properties[i];
			String MethodName = field.getName(); // 获取属性的名字

			// For each field a public getter is looked up: first "get" plus the capitalised name,
			// e.g. userName gives getUserName, then "get" plus the name unchanged.
			field.setAccessible(true);

			Method method = null;
			try {
				method = cls.getMethod("get" + initMethodName(MethodName));
			} catch (NoSuchMethodException e) {
				try {
					method = cls.getMethod("get" + MethodName);
				} catch (NoSuchMethodException e2) {
					e2.printStackTrace();
				}
			}
			Object propertyValue = null;
			if (method != null) {
				try {
					propertyValue = method.invoke(object); // 调用getter方法获取属性值
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// Fields with no getter or a null value are left out; the rest are sent as their
			// toString text.
			if (propertyValue != null) {
				params.add(new BasicNameValuePair(MethodName, propertyValue.toString()));
			}
		}

	}
	
	/**
	 * 请求网络
	 */
	public static Response doRequest(String urlButian,
			Request params, ResponeHandler<?> handler) {
		
		Response returnResponse = null;
		
		// Builds the shared client on the first request, so callers need no setup call.
		initHttpClient();
		if(urlButian != null) {
		
    		String requestJid = File.separatorChar + XmppUtils.getRequsetJid();
    		String token = File.separatorChar + XmppUtils.getToken();
    		
    		String url = urlButian + requestJid + token;
    		
            RequstObjTab requstObj = packageRequstObj(params);
            
            // A null result means no handler was given; doRequest then returns null as well.
            ResponseInfo response = toDoRequset(url, requstObj, handler, false);
            if (response != null) {
            	if (response.response != null) {
            		// An op code of 0 in the parsed reply starts a token refresh before the result
            		// is returned.
            		if (response.response.opCode == 0) {
						UpdateTokenUtil.updateToken();
            		}
            	}
            	// When ApiConfig is enabled, an IP update runs after every response that was
            	// parsed.
            	if (ApiConfig.isEnabled()) {
					UpdateIpUtil.updateIP();
            	}
        		returnResponse = response.response;
            }
		}

		return returnResponse;
	}

	/**
	 * Shared by all requests; built once by initHttpClient and rebuilt only if it or the
	 * connection manager is null.
	 */
	protected static AbstractHttpClient httpClient;
	protected static ClientConnectionManager clientConnManager;

	private static HttpClient getHttpClient() {
		return httpClient;
	}

	/**
	 * 以json方式 获取数据
	 */
	public static HttpResponse getJsonHttpResponse(String url,
			HttpClient httpClient, Map<String, String> params) throws IOException {
		HttpPost httpRequest = new HttpPost(url);
		httpRequest.addHeader(ACCEPT_ENCODING, GZIP_DEFLATE);
		List<BasicNameValuePair> nvps = new ArrayList<BasicNameValuePair>();
		// 将key/values添加到查询中
		for (Iterator<Map.Entry<String, String>> it = params.entrySet()
				.iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = it
					.next();

			// Null keys, bracketed control keys and the servlet key are skipped, so only real
			// parameters reach the form body.
			String key = entry.getKey();
			if (key != null) {
				if (key.contains("[")) {
					continue;
				} else if (SERVLET_KEY.equals(key)) {
					continue;
				}
			} else {
				continue;
			}
			nvps.add(new BasicNameValuePair(key, entry.getValue()));
		}
		// Every request also carries v=103.
		nvps.add(new BasicNameValuePair(VERSION_KEY, "103"));
		// Here the request is logged before it is sent.
		printlnRequsetUrl(url, nvps);
		httpRequest.setEntity(new UrlEncodedFormEntity(nvps, HTTP.UTF_8));
		return httpClient.execute(httpRequest);
	}
	
	/**
	 * Bean variant: the body comes from the object's getters via packageParams, plus v=103, and
	 * the request is logged after execute returns.
	 */
	public static HttpResponse getJsonHttpResponse(String url, HttpClient httpClient, Request request) throws IOException {
		HttpPost httpRequest = new HttpPost(url);
		httpRequest.addHeader(ACCEPT_ENCODING, GZIP_DEFLATE);
		List<BasicNameValuePair> params = packageParams(request);
		params.add(new BasicNameValuePair(VERSION_KEY, "103"));
		httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		HttpResponse httpResponse = httpClient.execute(httpRequest);
		printlnRequsetUrl(url, params);
		return httpResponse;
	}

	/**
	 * Decides retries for the shared client; the first matching rule wins.
	 */
	protected static HttpRequestRetryHandler requestRetryHandler = new HttpRequestRetryHandler() {
		@Override
		public boolean retryRequest(IOException exception, int executionCount,
				HttpContext context) {
			boolean retry = true;

			// Stops after three executions in all.
			if (executionCount >= 3) {
				retry = false;
			} else if (exception instanceof NoHttpResponseException) {
				retry = true;
			} else if (exception instanceof ClientProtocolException) {
				retry = true;
			} else if (exception instanceof SocketException
					&& NetworkUtil.isNetworkAvailable()) {
				if (DebugLogcat.DEBUG) {
					DebugLogcat.logDebug("devlog", "SocketException");
				}
				retry = true;
			} else if (exception instanceof SSLHandshakeException) {
				retry = false;
			} else {
				// For any other IOException, including a socket error with no network, a request
				// is retried only if it has no entity. The POSTs built here all have one, so they
				// are not retried.
				HttpRequest request = (HttpRequest) context
						.getAttribute(ExecutionContext.HTTP_REQUEST);
				retry = !(request instanceof HttpEntityEnclosingRequest);
			}
			return retry;
		}
	};

	/**
	 * 初始化客服端 AbstractHttpClient
	 */
	public static void initHttpClient() {
		// Builds the client at most once while both the client and its connection manager exist.
		if (httpClient == null || clientConnManager == null) {
			BasicHttpParams params = new BasicHttpParams();

			// Connection and socket read timeouts are 20 seconds each, and waiting for a pooled
			// connection is limited to 5 seconds.
			HttpConnectionParams.setConnectionTimeout(params, 20000);
			HttpConnectionParams.setSoTimeout(params, 20000);
			HttpConnectionParams.setSocketBufferSize(params, 8192);

			ConnManagerParams.setTimeout(params, 5000);
			// Both the per-route and the total pool size are MAX_CONNECTIONS, so one host may use
			// the whole pool.
			ConnManagerParams.setMaxConnectionsPerRoute(params,
					new ConnPerRouteBean(MAX_CONNECTIONS));
			ConnManagerParams.setMaxTotalConnections(params, MAX_CONNECTIONS);

			HttpProtocolParams.setUseExpectContinue(params, true);
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpClientParams.setRedirecting(params, false);
			HttpProtocolParams
					.setUserAgent(params,
							"Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2) Gecko/20100115 Firefox/3.6");
			HttpConnectionParams.setTcpNoDelay(params, true);

			// Plain http on port 80 and https on port 443 with the library's default SSL socket
			// factory.
			SchemeRegistry schemeRegistry = new SchemeRegistry();
			schemeRegistry.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schemeRegistry.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));

			clientConnManager = new ThreadSafeClientConnManager(params,
					schemeRegistry);

			httpClient = new DefaultHttpClient(clientConnManager, params);

			// The same params object gets expect-continue set to false after the client has been
			// built with it.
			HttpProtocolParams.setUseExpectContinue(params, false);
			httpClient.setHttpRequestRetryHandler(requestRetryHandler);
		}
	}

	/**
	 * 初始化方法名字
	 */
	private static String initMethodName(String methodName) {
		// Example: "name" becomes "Name"; an empty name is returned unchanged.
		String returnString = new String(methodName);

		// 首字母 大写
		if (returnString != null && !"".equals(returnString)) {
			String firstLetter = returnString.substring(0, 1);
			returnString = returnString.replaceFirst(firstLetter, firstLetter.toUpperCase());
		}

		return returnString;
	}

	/**
	 * Map requests: true only when the Token_key entry exists, is not "token", and the
	 * Need_Login_XMPP entry is missing or "1". Example: {[Token_key]=abc} gives true,
	 * {[Token_key]=abc, [Need_Login_XMPP]=0} gives false, and no Token_key entry gives false.
	 */
	private static boolean isNeedXmppReconnect(HashMap<String, String> servletMap, Request requestParams) {
		boolean isReconnecte = false;

		if (servletMap != null) {
			String value = servletMap.get(Need_Login_XMPP);
			String tokenValue = servletMap.get(Token_key);
			if (tokenValue != null && !tokenValue.equals(Token_VALUE)) {
				if (value == null || "1".equals(value)) {
					isReconnecte = true;
				}
			}
		} else {
			// Bean requests use their own isNeedXmppConnect flag; with neither kind given the
			// answer is false.
			if (requestParams != null) {
				isReconnecte = requestParams.isNeedXmppConnect;
			}
		}
		return isReconnecte;
	}

	/**
	 * 打包请求参数
	 */
	public static List<BasicNameValuePair> packageParams(Object params) {
		// Returns a new list each call, so callers may append to it, as the bean variant of
		// getJsonHttpResponse does with the version pair.
		List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
		addParams(params, list);
		return list;
	}

	/**
	 * 打包请求参数
	 */
	private static RequstObjTab packageRequstObj(Object params) {
		return new RequstObjTab(params);
	}

	/**
	 * 解析返回的jSON数据
	 */
	public static ResponseInfo parseJsonToResponse(RequstObjTab requstObj,
			String result, boolean isSuccess, boolean isCacheData,
			ResponeHandler<?> handler) {
		// Returns null when either the wrapper or the handler is null; the handler decides how the
		// text maps onto a Response.
		ResponseInfo response = null;

		if (requstObj != null) {
			if (handler != null) {
				// A failed call with no body is given FailureResult, a JSON with code -3, op code
				// 0 and a message, so the handler can still build an error Response.
				if (!isSuccess && TextUtils.isEmpty(result)) {
					result = FailureResult;
				}
				Response resultT = handler
						.parseJson(result, requstObj.requsetObj, isCacheData);

				response = new ResponseInfo(requstObj, resultT, isSuccess,
						result);
			}
		}

		return response;
	}
	
	
	/**
	 * Only in debug builds: logs the URL followed by ?k=v&k=v for the form pairs, for reading
	 * only; the body is still sent as a POST.
	 */
	private static void printlnRequsetUrl(String url, List<BasicNameValuePair> params) {
        if (DebugLogcat.DEBUG) {
        	StringBuilder builder = new StringBuilder();
			builder.append("请求Url：");
			builder.append(url);
			
			for (int i = 0; i < params.size(); i++) {
				BasicNameValuePair pa = params.get(i);
				
				if (i == 0) {
					builder.append("?");
				}
				builder.append(pa.getName());
				builder.append("=");
				builder.append(pa.getValue());
				
				if (i != params.size() - 1) {
					builder.append("&");
				}
			}
        	DebugLogcat.logDebug(builder.toString());
		}
	}
	
	/**
	 * Returns the parsed result on each path shown, including failures. Network and parse
	 * exceptions end in the catch block, which still calls the handler.
	 */
	protected static ResponseInfo toDoRequset(String url, RequstObjTab tab, ResponeHandler<?> handler, boolean isCacheData){
		HttpResponse httpResponse = null;
		ResponseInfo responseInfo = null;
		boolean paramsSuccess = false;
		String result = null;
		try {
			Request requestParams = null;
			HashMap<String, String> servletMap = null;

			// The wrapped object picks both the relogin rule and the body format: a Request bean
			// or a map of strings.
			if (tab != null && tab.requsetObj != null) {
				if (tab.requsetObj instanceof Request) {
					requestParams = (Request) tab.requsetObj;
				} else if (tab.requsetObj instanceof Map) {
					servletMap = (HashMap<String, String>) tab.requsetObj;
				}
			}

			// A relogin is considered only while XMPP is disconnected and the parameters ask for
			// it; the request itself is still sent afterwards.
			if ((servletMap != null || requestParams != null)
					&& !XmppUtils.isConnected()
					&& isNeedXmppReconnect(servletMap, requestParams)) {
				if (DebugLogcat.DEBUG) {
					DebugLogcat.logDebug("relogin", "到达时间："
							+ DateUtils.getCurrentDateTime());
				}
				
				if (!isReconnectioning && NetworkUtil.isNetworkAvailable()) {
					long time = System.currentTimeMillis();
					long span = time - lastLoginTime;

					// Limits relogins to one per 9 seconds. Example: last start at t, a request at
					// t+5 s starts none, and a request at t+10 s starts one and records t+10 s.
					if (span > 9 * 1000) {
						lastLoginTime = time;
						if (DebugLogcat.DEBUG) {
							DebugLogcat.logDebug("relogin",
									"开始时间："
											+ DateUtils.getCurrentDateTime());
						}

						ReloginManager.relogin();
					}
				}
			}
			// URLs beginning with awakenServlet are not sent over HTTP and go straight to the
			// failure parse.
			if (url != null && !url.startsWith(AwakenServlet)) {
				HttpClient client = getHttpClient();
				if (client != null) {
					Object requstObj = tab.getRequsetObj();
					if(requstObj instanceof  Request) {
						httpResponse = getJsonHttpResponse(url, client, (Request)requstObj);
					} else if(requstObj instanceof Map) {
						httpResponse = getJsonHttpResponse(url, client, (Map)requstObj);
					}
					HttpEntity entity = httpResponse.getEntity();
					
					// Only status 200 counts as success; for any other status the body is not read
					// and result stays null.
					if (httpResponse.getStatusLine().getStatusCode() == 200) {
						paramsSuccess = true;
					}
					
					boolean isGzip = false;
					ByteArrayBuffer baf = null;
					GZIPInputStream gunzip = null;
					if (paramsSuccess) {
						Header header = httpResponse
								.getFirstHeader("Content-Encoding");
						// The presence of any Content-Encoding header, whatever its value, makes
						// the body be read through GZIPInputStream in 4 KB chunks and decoded as
						// UTF-8.
						if (header != null) {
							isGzip = true;
							// 带压缩编码的响应按gzip解压读取
							baf = new ByteArrayBuffer(4096);
							InputStream is = entity.getContent();
							gunzip = new GZIPInputStream(is);
							byte[] tmp = new byte[4096];
							int l;
							while ((l = gunzip.read(tmp)) != -1) {
								baf.append(tmp, 0, l);
							}
							result = new String(baf.toByteArray(), HTTP.UTF_8);
						}
					}
					
					// Uncompressed success bodies are read with EntityUtils; failures keep a null
					// result.
					if (!isGzip) {
						result = paramsSuccess ? EntityUtils.toString(entity)
								: null;
					}
					
					// Each release step has its own try, so a null buffer or stream on the
					// uncompressed path does not skip consuming the entity.
					try {
						baf.clear();
					} catch (Exception e) {
					}
					try {
						gunzip.close();
					} catch (Exception e) {
					}
					try {
						entity.consumeContent();
					} catch (Exception e) {
					}
					
					responseInfo = parseJsonToResponse(tab, result, paramsSuccess, isCacheData, handler);
					
				} else{
					// No client yet: treated like a network failure.
					responseInfo = parseJsonToResponse(tab, null, false, isCacheData, handler);
				}
			}else{
				responseInfo = parseJsonToResponse(tab, null, false, isCacheData, handler);
			}
		} catch(Exception e){
			e.printStackTrace();
			// The entity is released so its pooled connection can be reused.
			if (httpResponse != null && httpResponse.getEntity() != null) {
				try {
					httpResponse.getEntity().consumeContent();
				} catch (Exception e2) {
				}
			}
			// Counts as success only if status 200 was seen and the body was already read before
			// the exception.
			responseInfo = parseJsonToResponse(tab, result, paramsSuccess && result != null, isCacheData, handler);
		}
		return responseInfo;
	}

	/**
	 * Wraps the parameter object passed to the handler; the static tab counter is shared by all
	 * instances.
	 */
	public static class RequstObjTab {
		public static int tab = 0;

		public RequstObjTab(Object requsetObj) {
			// Counts constructions and wraps: values go 1 to 100, then the next construction sets
			// it back to 0.
			tab++;
			if (tab > 100) {
				tab = 0;
			}
			this.requsetObj = requsetObj;
		}

		public Object requsetObj;

		public Object getRequsetObj() {
			return requsetObj;
		}
	}

	/**
	 * Bundles the parameter wrapper, the handler's Response, whether status 200 was seen, and the
	 * raw text, which may be FailureResult.
	 */
	public static class ResponseInfo {
		public ResponseInfo(RequstObjTab requstObj, Response response,
				boolean isSuccess, String result) {
			this.requstObj = requstObj;
			this.response = response;
			this.isSuccess = isSuccess;
			this.result = result;
		}

		public RequstObjTab requstObj;
		public Response response;
		public boolean isSuccess;
		public String result;
	}
	
}
