/*
 * Base activity that runs a fixed setup sequence and tracks usage time and login state. Each
 * setContentView variant sets the layout and then calls getIntentData, findView, bindData and
 * setListener in that order. It may also record the login flag in the static isLoginInToAPP.
 * onResume registers the activity, starts timing, and logs out when the app is flagged logged in
 * but no user name is set; otherwise it mutes notifications and marks the app as foreground.
 * onStop reports usage events, and when the package process is no longer foreground it also
 * unmutes and marks the app as background.
 */
package net.quameto.guluguluapp.common.initapp;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.baidu.location.BDLocation;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.LogoutHelper;
import net.quameto.guluguluapp.util.NotificationHelper;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.share.onActivityResultListener;

public abstract class BaseActivity extends FragmentActivity {
	private long startTime;
	protected String eventCode;
	private onActivityResultListener activityResultListener;
	private CircleOperator operateUtils;
	/**
	 * Static, so it is shared by all activities; it holds whatever the latest setContentView call
	 * that allows the login check set.
	 */
	public static boolean isLoginInToAPP = false;// 程序是否在登录状态
	/**
	 * Also decides whether initStartTime restarts timing; onResume sets it back to true after
	 * using it.
	 */
	public boolean isNeedCountAfterStop = true;
	protected YoYoEnum.EventType eventType;

	/**
	 * A non-empty eventCode is reported by code; otherwise the event is reported by the activity's
	 * class.
	 */
	private void count(YoYoEnum.EventType eventtype) {
		if (!TextUtils.isEmpty(eventCode)) {
			EventCodes.sendEvent(eventCode, startTime, eventtype);
		}
		else {
			EventCodes.reportEvent(getClass(), eventtype, startTime);
		}
	}

	/**
	 * isNeedCount controls only the static login flag. The hooks run in order so views found in
	 * findView exist before bindData and setListener use them.
	 */
	private void packageCommonMethod(boolean isLogged, boolean isNeedCount) {
		if (isNeedCount) {
			isLoginInToAPP = isLogged;
		}

		if (!isLogged) {
			YoYoApplication.clearKickMessage();
		}
		getIntentData(getIntent());
		findView();
		bindData();
		setListener();
	}

	protected void bindData() {
	}

	/**
	 * Returns true, which onResume treats as needing logout, only when the app is flagged as
	 * logged in but the current user name is empty.
	 */
	protected boolean checkLoginState() {
		if (!isLoginInToAPP) {
			return false;
		}
		if (TextUtils.isEmpty(XmppUtils.getCurrentUserName())) {
			return true;
		}
		return false;
	}

	protected void findView() {
	}

	public Context getContext() {
		return this;
	}

	public float getDimension(int id) {
		return getResources().getDimension(id);
	}

	protected void getIntentData(Intent intent) {
	}

	public CircleOperator getOpeateUtils() {
		if (operateUtils == null) {
			operateUtils = new CircleOperator();
		}
		return operateUtils;

	}

	protected String[] getStringArray(int id) {
		return getResources().getStringArray(id);
	}

	public void handleLocationSuccess(BDLocation location) {
	}

	/**
	 * Start time is set only when counting is enabled.
	 */
	public void initStartTime() {
		if (!this.isNeedCountAfterStop) {
			return;
		}
		startTime = XmppUtils.getCurrentTime();
	}

	/**
	 * 判断程序是否在前台运行
	 */
	public boolean isAppOnForeground() {
		// Returns a list of application processes that are running on the
		// device
		ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// A null process list, or no process named after this package at foreground importance,
		// gives false.
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
		if (appProcesses != null) {
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.processName.equals(getPackageName())) {
					if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 调用分享部分的设置
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultListener != null) {
			activityResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.RGBA_8888);
		setActivityBackground();
		ScreenUtils.getStatusBarHeight(this);
	}

	@Override
	protected void onDestroy() {
		Runtime.getRuntime().gc();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Any Throwable from restoring state is swallowed, so a failed restore leaves the views in
		// their default state instead of crashing.
		try {
			super.onRestoreInstanceState(savedInstanceState);

		}
		catch (Throwable t) {
		}
	}

	@Override
	protected void onResume() {
		// initStartTime runs before isNeedCountAfterStop is set to true. A false value left from
		// before therefore skips restarting the timer for this resume.
		YoYoApplication.setCurrentActivity(this);
		eventType=YoYoEnum.EventType.ActUsed;
		super.onResume();
		initStartTime();
		isNeedCountAfterStop = true;
		if (checkLoginState()) {
			// Returning right after logout skips muting notifications and marking the app as
			// foreground.
			LogoutHelper.logout(getContext());
			return;
		}
		// NoClassDefFoundError is an Error, not an Exception, so it needs its own catch.
		try {
			NotificationHelper.setMuted(true);
		}
		catch (NoClassDefFoundError e) {
		}
		catch (Exception e) {
		}
		YoYoApplication.getInstance().setForeground(true);//标记app是否进入后台
		showDialogAgain();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		try {
			super.onSaveInstanceState(outState);
		}
		catch (Exception e) {
		}
	}

	@Override
	protected void onStop() {
		// When the process has left the foreground, an AppUsed event is reported. An ActUsed event
		// follows if isNeedCountAfterStop is set, and both use the same startTime.
		super.onStop();
		//判断当前应用程序处于前台还是后台
		if(!isAppOnForeground())
		{
			try {
				NotificationHelper.setMuted(false);
			}
			catch (NoClassDefFoundError e) {
			}
			catch (Exception e) {
			}
			YoYoApplication.getInstance().setForeground(false);
			eventType=YoYoEnum.EventType.AppUsed;
			count(eventType);
		}
		if (isNeedCountAfterStop) {
			count(YoYoEnum.EventType.ActUsed);
		}
	}

	protected void setActivityBackground() {
		getWindow().setBackgroundDrawableResource(R.color.appbg);
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		// The plain layout form treats the user as logged in and records the flag.
		packageCommonMethod(true, true);
	}

	public void setContentView(int layoutResID, boolean isLogged) {
		super.setContentView(layoutResID);
		packageCommonMethod(isLogged, true);
	}

	@Override
	public void setContentView(View view) {
		setContentView(view, true);

	}

	public void setContentView(View view, boolean isNeedCheck) {
		super.setContentView(view);
		packageCommonMethod(true, isNeedCheck);
	}

	/**
	 * 该setContentView方法不判断用户是否已经登陆
	 *
	 * @param layoutResID
	 */
	public void setContentViewWithoutCheck(int layoutResID) {
		super.setContentView(layoutResID);
		// Leaves the static login flag untouched, but clears the kick message because isLogged is
		// false.
		packageCommonMethod(false, false);
	}

	public void setEventCode(String eventCode) {
		this.eventCode = eventCode;
	}

	protected void setListener() {
	}

	public void setOnActivityResultListener(onActivityResultListener activityResultListener) {
		this.activityResultListener = activityResultListener;
	}

	public void showDialogAgain() {
		YoYoApplication.getInstance().resetLoginState();
	}
}
