/*
 * Loads the user's circle list into MainMenuFragment, with a local file as the fallback. On
 * success the list replaces the fragment's circles, the fragment is told it loaded, and a
 * non-empty list is written to the file on a background thread. On failure the server response is
 * ignored and the list is read back from the current user's circle file; if that list has circles,
 * the adapter is refreshed and the default circle is selected. Both paths call refreshView first
 * and read the request's "type" as the selection value.
 */
package net.quameto.guluguluapp.module;

import java.util.HashMap;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.StorageUtils;

/**
 *
 * @Description:    获取圈子信息数据
 *
 */

class UserCirclesResponseHandler extends ResponeHandler<FindCircleByUserNameModelList> {

	final MainMenuFragment fragment;

	UserCirclesResponseHandler(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	public void onCircleSuccess(FindCircleByUserNameModelList circles, Object requestObj) {
		// The view is refreshed even when circles is null.
		fragment.refreshView();
		// With null circles the fragment keeps its previous list and only the refresh above
		// happens.
		if (circles != null) {
			fragment.circles = circles;

			final HashMap<String, String> params = getMapRequstObj(requestObj);
			// isCacheData here always returns false, so every successful response is written to
			// the local file.
			boolean isCache = isCacheData(params);
			// The request map must hold "type" as a numeric string, or parsing throws.
			int userChoice = Integer.valueOf(params.get("type"));
			// The parsed type is passed as userChoice, alongside the list and its cache flag.
			fragment.onCirclesLoaded(circles, isCache, userChoice);

			//非缓存数据存入本地文件
			if(circles != null && circles.getCircleSize() != 0) {
				if(!isCache) {
					// Writing on its own thread keeps file I/O off the thread that delivered the
					// response.
					new CircleCacheThread(this, circles).start();
				}
			}
		}
	}

	@Override
	public boolean isCacheData(Object requestObj) {
		return false;
	}

	public void onCircleFailure(FindCircleByUserNameModelList circles, Object requestObj) {
		fragment.refreshView();
		// On failure, falls back to the locally cached circle list for the current user.
		fragment.circles =  (FindCircleByUserNameModelList) StorageUtils.readObjectFromFile(StorageUtils.getCurrentUserCircleDir(XmppUtils.getCurrentUserName()));
		if (!fragment.isCircleListEmpty()) {
			fragment.notifyAdapter();

			// Parsed only when the cached list has circles, so a failure with no usable cache
			// never reads "type".
			int userChoice = Integer.valueOf(getMapRequstObj(requestObj).get("type"));
			// Selects the default circle using the "type" value from the request as position.
			fragment.selectCircle(userChoice, fragment.getDefaultCircle(), true);
		}
	}

	@Override
	public void onFailure(FindCircleByUserNameModelList response, Object requestObj) {
		onCircleFailure(response, requestObj);
	}

	@Override
	public void onSuccess(FindCircleByUserNameModelList response, Object requestObj) {
		onCircleSuccess(response, requestObj);
	}
}
