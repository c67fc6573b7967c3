/*
 * Checks the server for a newer package and keeps the result in static fields shared by all
 * instances and by UpdateCheckHandler. checkUpdate either reopens the dialog from a cached
 * latestApkInfo or calls requestUpdateInfo once it has a province. The province comes from the
 * caller or from a location result through ProvinceLocationCallback. The reply lands in
 * UpdateCheckHandler, which in mode 0 shows the dialog and in mode 1 only broadcasts the result.
 * The last version and type are remembered so onNetworkRestored can repeat a failed check.
 */
package net.quameto.guluguluapp.common.update;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.HashMap;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BroadcastUtil;

/**
 * 用来检查更新的工具类
 * 
 */
public class UpdateChecker {

	/**
	 * 是否可更新
	 */
	public static boolean dialogEnabled = true;

	/**
	 * 有更新
	 */
	public static final int UPDATE = 1;
	/**
	 * 没有更新
	 */
	public static final int NO_UPDATE = 2;
	/**
	 * 检测失败
	 */
	public static final int FAILED = 3;

	/**
	 * 更新的状态
	 * 
	 */
	public static int updateState = 0;

	/**
	 * 更新信息
	 * 
	 */
	public static ApkInfo latestApkInfo;

	/**
	 * Used both to open the dialog and to send broadcasts, so in mode 0 it must be an Activity for
	 * show() to act.
	 */
	Context context;

	/**
	 * 建立一个新的实例
	 */
	private UpdateChecker(Context context) {
		super();
		this.context = context;
		// mode starts at 0 here, and the chained constructors overwrite it.
		mode = 0;
	}

	/**
	 * 建立一个新的实例
	 * 
	 * @param mode
	 *            模式，0 直接弹出升级框，1 通过广播通知检测结果
	 */
	private UpdateChecker(Context context, int mode) {
		this(context);
		this.mode = mode;
	}

	/**
	 * 建立一个新的实例
	 * 
	 * @param mode
	 *            模式，0 直接弹出升级框，1 通过广播通知检测结果
	 * @param cancelToast
	 *            是否取消Toast
	 */
	public UpdateChecker(Context context, int mode, boolean cancelToast) {
		this(context, mode);
		this.cancelToast = cancelToast;
	}

	/**
	 * 建立一个更新检测器，此类是用来检测是否有更新|更新当前版本的
	 * 
	 * @param context
	 *            上下文环境
	 * @param mode
	 *            模式，0 直接弹出升级框，1 通过广播通知检测结果
	 * @param cancelToast
	 *            是否取消Toast
	 * @param isFromLogin
	 *            是否从登录界面过来
	 */
	public UpdateChecker(Context context, int mode, boolean cancelToast,
			boolean isFromLogin) {
		this(context, mode, cancelToast);
		this.fromLogin = isFromLogin;
	}

	/** 回调方法，通知升级的结果，只有mode==1的时候才有用 */
	final void notifyVersionResult(int updateState) {
		if (mode == 1) {
			Bundle extras = new Bundle();
			// The extra carries UPDATE, NO_UPDATE or FAILED, not a boolean.
			extras.putInt("hasNewVersion", updateState);
			BroadcastUtil.sendBroadcast(context, CircleConstants.globalCheckUpdateCallbackAction(), extras);
		}
	}

	/** 模式，0 直接弹出升级框，1 通过广播通知检测结果 */
	int mode;

	/** 省份 */
	String province = "";

	/** 是否取消Toast */
	private boolean cancelToast = false;

	boolean fromLogin = false;// 是否从登录界面进入

	/** 定位请求 */
	LocationHelper locationRequester;

	/** 执行加载提示 */
	boolean showLoading = false;

	/**
	 * 空实现
	 */
	public void onUpdateStart() {
	}

	/** 响应操作 */
	private ResponeHandler<ApkInfo> responseHandler = new UpdateCheckHandler(
			this);

	/**
	 * 向服务器检测升级信息
	 * 
	 * @param innerVersion
	 *            内部版本号
	 * @param province
	 *            省份
	 */
	public void requestUpdateInfo(int innerVersion, String province, int type) {
		// Remembered so onNetworkRestored can repeat this request.
		lastInnerVersion = innerVersion;
		lastType = type;
		HashMap<String, String> args = new HashMap<String, String>();
		args.clear();
		// Sent as a string, and UpdateCheckHandler parses it back to compare versions.
		args.put("innerVersion", "" + innerVersion);
		args.put("area", province);
		args.put("type", "1");
		ApiRequests.checkInstallPackage(cancelToast, args, responseHandler);
	}

	/**
	 * 检测版本信息
	 * 
	 * @param showLoadingView
	 *            是否显示提示框
	 * @param innerVersion
	 *            当前内部版本
	 * @param cachedProvince
	 *            省份信息，为空时重新请求定位
	 */
	public void checkUpdate(boolean showLoadingView, int innerVersion,
			String cachedProvince, int type) {
		// A cached result skips the network and only tries to show the dialog, which show() may
		// still refuse.
		if (latestApkInfo != null) {
			UpdateAppDialogActivity2.show(context, latestApkInfo, fromLogin);
		} else {
			this.showLoading = showLoadingView;
			// UpdateCheckHandler closes this on both success and failure.
			if (showLoadingView) {
				LoadingDialog.showLoading(context);
			}

			if (TextUtils.isEmpty(cachedProvince)) {
				// No request is sent here; ProvinceLocationCallback sends it when LocationHelper
				// delivers a result.
				locationRequester = new LocationHelper(
						new ProvinceLocationCallback(this, innerVersion, type));
			} else {
				province = cachedProvince;
				requestUpdateInfo(innerVersion, cachedProvince, type);
			}
		}
	}

	/** 最近一次检测的内部版本号与类型，网络恢复后重新检测时使用 */
	private int lastInnerVersion, lastType;

	/**
	 * 网络断开：停止尚未结束的定位
	 */
	public void onNetworkLost() {
		if (locationRequester != null) {
			locationRequester.stopLocating();
		}
	}

	/**
	 * 网络恢复：上次检测失败时重新检测
	 */
	public void onNetworkRestored() {
		// Only a FAILED state triggers a retry, and province may still be empty if no location
		// result arrived.
		if (updateState == FAILED) {
			requestUpdateInfo(lastInnerVersion, province, lastType);
		}
	}

	/**
	 * 显示升级弹窗
	 */
	public void showUpdateDialog() {
		if (latestApkInfo != null) {
			// Passing redownloading as true makes the dialog start downloading at once instead of
			// showing the info card.
			UpdateAppDialogActivity2.show(context, latestApkInfo, fromLogin,
					true);
		}
	}
}
