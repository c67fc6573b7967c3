/*
 * Base callback for JSON responses. A subclass names a concrete Response type, and the constructor
 * reads that type argument so Gson can build the entity. The public parseJson unwraps the outer
 * envelope, builds the entity, may write the body to a cache file, and stores the envelope code in
 * opCode. onDispatchResponse then sends the entity to onSuccess or onFailure, may start a token
 * refresh, and shows the message as a toast. A request is either a Map with bracketed control keys
 * or a Request object.
 */
package net.quameto.guluguluapp.common.protocol.util;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.FileCache;
import net.quameto.guluguluapp.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponeHandler<T extends Response> {
	public static final String SERVLET = "servlet";

	public static final String CODE = "code";

	public static final String OP = "op";

	public static final String DATA = "data";

	protected Class<T> entityClass;

	private boolean isCancelToast = true;

	private Gson gson = new Gson();

	@SuppressWarnings("unchecked")
	public ResponeHandler() {
		this(false);
	}

	/**
	 * 从泛型参数解析实体类型
	 */
	@SuppressWarnings("unchecked")
	public ResponeHandler(boolean isSuperclass) {
		// This works only when a subclass, usually anonymous, names the type argument directly.
		// With isSuperclass true and a non-generic direct parent, the grandparent's generic
		// declaration is used instead. If nothing resolves, entityClass stays null.
		Type entityType = getClass().getGenericSuperclass();
		if (entityType != null) {
			entityType = isSuperclass && !(entityType instanceof ParameterizedType) ? getClass().getSuperclass()
					.getGenericSuperclass() : entityType;
			if (entityType != null && entityType instanceof ParameterizedType) {
				Type[] types = ((ParameterizedType) entityType).getActualTypeArguments();
				if (types != null && types.length >= 1) {
					entityClass = (Class<T>) types[0];
				}
			}
		}
	}

	/**
	 * 成功
	 */
	public abstract void onSuccess(T t, Object request);

	/**
	 * 失败
	 */
	public abstract void onFailure(T t, Object request);

	/**
	 * 是否取消提示toast
	 */
	protected boolean isCancelToast() {
		return true;
	}

	/**
	 * 是否在顶部显示toast
	 */
	protected boolean isToastShowAtTop() {
		return false;
	}

	/**
	 * 返回请求参数
	 */
	public HashMap<String, String> getMapRequstObj(Object request) {
		return (request instanceof Map) ? (HashMap<String, String>) request : null;
	}

	/**
	 * 是否为缓存数据
	 */
	public boolean isCacheData(Object request) {
		boolean result = false;
		if (request != null) {
			if (request instanceof Map) {
				String cacheDataFlag = ((Map<String, String>) request).get("[isCacheData]");
				result = cacheDataFlag == null ? false : "1".equals(cacheDataFlag);
			} else if (request instanceof Request) {
				result = ((Request) request).isCacheData;
			}
		}
		return result;
	}

	/**
	 * 解析data
	 */
	private T parseJson(String data) throws JSONException {
		T t = gson.fromJson(data, entityClass);
		T t_temp = null;
		if (data == null || data.contains(DATA)) {
			JSONObject dataJson = new JSONObject(data);
			String dataJsonStr = null;
			try {
				JSONObject dataObject = dataJson.getJSONObject(DATA);
				if (dataObject == null) {
					return t;
				}
				dataJsonStr = dataObject.toString();
			} catch (Throwable e) {
				e.printStackTrace();
			}
			if (dataJsonStr != null) {
				try {
					t_temp = gson.fromJson(dataJsonStr, entityClass);
					t_temp.setCode(t.getCode());
					t_temp.setMsg(t.getMsg());
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}
			t = t_temp == null ? t : t_temp;
		}
		return t;
	}

	/**
	 * 保存缓存
	 */
	private void saveCache(final String content, Object request, boolean isLoadCache) {
		// Content that came from the cache is never written back. Only HashMap requests with
		// "[isNeedCache]" set to "1" and a non-empty "[Cache_File_Name]" are saved, and the write
		// runs on a new thread.
		if (content != null && request != null && !isLoadCache) {
			String cacheFileName = null;
			boolean isNeedCache = false;
			if (request != null && request instanceof HashMap) {
				HashMap<String, String> requestMap = (HashMap<String, String>) request;
				cacheFileName = requestMap.get("[Cache_File_Name]");
				isNeedCache = "1".equals(requestMap.get("[isNeedCache]"));
			}
			if (isNeedCache && !TextUtils.isEmpty(cacheFileName)) {
				final String fileName = cacheFileName;
				new Thread() {
					@Override
					public void run() {
						FileCache.writeCacheFile(content, fileName);
					}
				}.start();
			}
		}
	}

	private void showToast(T t) {
		if (t != null) {
			final String message = t.getMsg();
			// The toast is suppressed only when both the overridable method and the field are
			// true. Both are true by default, so a subclass must override isCancelToast or call
			// setCancelToast(false) to show messages.
			if (!TextUtils.isEmpty(message) && !"操作成功".equals(message)
					&& !(isCancelToast() && isCancelToast)) {
				if (isToastShowAtTop() || t.opCode == -3) {
					ToastUtil.showLongToast(message);
				} else {
					ToastUtil.showToast(message);
				}
			}
		}
	}

	public void setCancelToast(boolean isCancelToast) {
		this.isCancelToast = isCancelToast;
	}

	/**
	 * 结果显示
	 */
	public void onDispatchResponse(String content, Response response, Object request) {
		if (response != null && response.opCode == 0) {
			// opCode为0时清除提示消息
			response.setMsg(null);
		}
		if (doResponseNull(response, request)) {
			return;
		}
		final int opCode = response.opCode;
		final int code = response.getCode();

		if (doResponseNull(response, request)) {
			return;
		}

		try {
			if (opCode == 0) {
				onFailure((T) response, request);
				UpdateTokenUtil.updateToken();
			} else if (opCode != -1 && code == 1) {
				onSuccess((T) response, request);
			} else {
				onFailure((T) response, request);
			}
			if (opCode >= 0 || opCode == -3) {
				showToast((T) response);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			return;
		}

	}

	/**
	 * 对返回值空判定
	 */
	private boolean doResponseNull(Response failedObj, Object request) {
		boolean result = false;
		if (failedObj == null) {
			result = true;
			T emptyResponse = null;
			try {
				emptyResponse = entityClass.newInstance();
				emptyResponse.opCode = -1;
			} catch (Throwable e) {
				e.printStackTrace();
			}
			onFailure(emptyResponse, request);
		}
		return result;
	}

	/**
	 * 解析返回值
	 */
	public Response parseJson(String string, Object request, boolean isLoadCache) {
		String servlet = null;
		if (request != null && request instanceof HashMap) {
			servlet = ((HashMap<String, String>) request).get(SERVLET);
		}
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("servlet " + servlet + "-----------" + string);
		}
		// 无法解析出op时按原始字符串解析
		String opStr = string;
		int code = 1;
		try {
			JSONObject jsonObject = new JSONObject(string);
			opStr = jsonObject.getJSONObject(OP).toString();
			try {
				code = Integer.valueOf(jsonObject.get(CODE).toString());
			} catch (Exception e1) {
			} catch (Throwable e1) {
				e1.printStackTrace();
			}
		} catch (Throwable e1) {
			e1.printStackTrace();
		}
		T t = null;
		try {
			t = parseJson(opStr);
			if (code == 1 && t != null && t.getCode() == 1) {
				try {
					saveCache(opStr, request, isLoadCache);
				} catch (Exception e) {
				}
			}
			t.opCode = code;
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return t;
	}
}
