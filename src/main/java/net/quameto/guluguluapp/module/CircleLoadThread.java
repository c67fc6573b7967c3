/*
 * Reads the current user's cached circle list off the UI thread and stores it straight into the
 * fragment's circles field. An empty cache triggers loadCircles(0); otherwise an UiRefreshTask is
 * posted to the UI thread to display it.
 */
package net.quameto.guluguluapp.module;

import android.app.Activity;

import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModelList;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.StorageUtils;

/**
 *
 * @Description:   从本地缓存读取圈子相关数据
 *
 */
class CircleLoadThread extends Thread {
	final MainMenuFragment fragment;

	CircleLoadThread(MainMenuFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		fragment.circles = (FindCircleByUserNameModelList) StorageUtils.readObjectFromFile(StorageUtils.getCurrentUserCircleDir(XmppUtils.getCurrentUserName()));
		//本地缓存为空则重新加载
		if (fragment.isCircleListEmpty()) {
			fragment.loadCircles(0);
		} else {
			//通知UI线程刷新
			Activity activity = fragment.getActivity();
			// getActivity() returns null once the fragment is detached, and the refresh is then
			// dropped.
			if (activity != null) {
				activity.runOnUiThread(new UiRefreshTask(this));
			}
		}
	}
}
