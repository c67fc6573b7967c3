/*
 * Background thread that saves a circle list for the current user. It first stores the list's
 * circle count in app preferences, then writes the whole list object to that user's circle cache
 * file.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.StorageUtils;

/**
 *
 * @Description:    圈子数据本地缓存
 *
 */
class CircleCacheThread extends Thread {

	final FindCircleByUserNameModelList circleList;
	final UserCirclesResponseHandler handler;

	CircleCacheThread(UserCirclesResponseHandler handler, FindCircleByUserNameModelList circleList) {
		this.handler = handler;
		this.circleList = circleList;
	}

	@Override
	public void run() {
		AppPrefs.setCircleCount(circleList.getCircleSize());
		// The cache path is built from the current user name, so each user has a separate cache
		// file.
		StorageUtils.writeObjectToFile(StorageUtils.getCurrentUserCircleDir(XmppUtils.getCurrentUserName()), circleList);
	}
}
