/*
 * Shows the update prompt as a transparent activity hosting an UpdateAppView and drives the
 * download through DownloadingService. show() launches it from another activity at most once at a
 * time, guarded by the static isShowing flag and UpdateChecker.dialogEnabled. The extras are read
 * in getIntentData and rendered by showUpdateInfo, either as the info dialog or, when
 * redownloading, straight as the progress view. Progress then arrives through DownloadReceiver,
 * which startDownload registers and onDestroy unregisters.
 */
package net.quameto.guluguluapp.common.update;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import java.io.File;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.InitActivity;
import net.quameto.guluguluapp.module.download.services.DownloadingService;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.util.DebugLogcat;

public class UpdateAppDialogActivity2 extends BaseActivity {

	/** apk信息对象 */
	public ApkInfo apkInfo;

	/** 是否从登录页面过来 */
	private boolean isFromLoginActivity;

	/** 是否是重新下载的标志 */
	private boolean isRedownloading;

	/** 界面视图 */
	UpdateAppView appView;

	/** 正在显示的标志 */
	static boolean isShowing = false;

	/** 进度 */
	int progress = 0;

	/** 进度文本 */
	String progressText;

	/**
	 * Reused by DownloadReceiver to build the final "downloaded/total" text.
	 */
	StringBuilder progressBuilder = new StringBuilder();
	
	/** 保存的进度 */
	static int savedProgress = 0;

	/** 保存的进度文本 */
	static String savedProgressText;
	
	private DownloadingModel downloadingModel;
	
	/**
	 * Converts a byte count to megabytes with two decimals, so 1572864 bytes give "1.50M".
	 */
	String formatSize(double bytes) {
		double m = bytes / 1024 / 1024;
		return String.format("%.2fM", m);
	}

	/**
	 * 打开界面
	 * 
	 * @param isFromLoginActivity
	 *            是否是从登陆页面过来的
	 */
	public static void show(Context context, ApkInfo apkInfo,
			boolean isFromLoginActivity) {
		show(context, apkInfo, isFromLoginActivity, false);
	}
	
	public static void show(Context context, ApkInfo apkInfo,
			boolean isFromLoginActivity, boolean redownloading) {
		// The call does nothing for a non-Activity context, for InitActivity, while a dialog is
		// already showing, or after the later-button has disabled the dialog.
		if (!isShowing && context != null && (context instanceof Activity)
				&& !(context instanceof InitActivity)
				&& UpdateChecker.dialogEnabled) { // 不在InitActivity中显示
			isShowing = true;
			UpdateChecker.dialogEnabled = true;
			Activity activity = (Activity) context;
			Intent i = new Intent(activity, UpdateAppDialogActivity2.class);
			// CLEAR_TOP with SINGLE_TOP reuses an instance that is already on top, which then
			// receives the extras through onNewIntent.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
					| Intent.FLAG_ACTIVITY_SINGLE_TOP);
			i.putExtra("apkInfo", apkInfo);
			i.putExtra("isFromLoginActivity", isFromLoginActivity);
			i.putExtra("isRedownloading", redownloading);
			activity.startActivity(i);
			activity.overridePendingTransition(0, 0);
		}
	}

	/**
	 * 显示升级信息
	 */
	private void showUpdateInfo(final ApkInfo apkInfo) {
		// The redownloading path skips the info card, and for a forced update it puts back the
		// progress that DownloadReceiver saved on a download error.
		if (isRedownloading) {
			startDownload(apkInfo);
			if (apkInfo.isMustBeUpdate) {
				appView.updateProgress(savedProgress, savedProgressText);
			}
		} else {
			appView.showContent(
					apkInfo.isMustBeUpdate,
					"版本：" + apkInfo.version + "\n" + "大小：" + apkInfo.getSize() + "\n"
							+ "更新时间：" + apkInfo.onlineTime, apkInfo.description);

			// showContent runs first because it creates the dialog card that these button setters
			// forward to.
			if (!apkInfo.isMustBeUpdate) {
				appView.setNoButton("稍后升级", new CancelClickListener(this));
				appView.setYesText("现在升级");
			} else {
				appView.setYesText("升级");
			}
			appView.setOkClickListener(new InstallClickListener(this, apkInfo));
		}
	}

	final void startDownload(ApkInfo apkInfo) {
		// Registering before the download starts means early progress broadcasts reach the
		// receiver.
		registerUpdateReceiver();
		appView.showDownloadingView();
		appView.resetProgress(apkInfo.getSize());
		// The model is created once per activity, so later calls, such as one from onNewIntent,
		// reuse it.
		if (downloadingModel == null) {
			downloadingModel = new DownloadingModel(apkInfo.getName(),
					apkInfo.packageUrl, 1);
			downloadingModel.type = 0;
		}
		DownloadingService.startDownload(this, downloadingModel);
	}

	/**
	 * 下载完成的广播接收器
	 */
	protected BroadcastReceiver downloadReceiver = new DownloadReceiver(this);

	/**
	 * 注册成功更新的广播
	 */
	public void registerUpdateReceiver() {
		IntentFilter pushFilter = new IntentFilter("action_update");
		registerReceiver(downloadReceiver, pushFilter);
	}

	/**
	 * 安装APK文件
	 * 
	 * @param fileUrl
	 *            APK文件路径
	 */
	public void installApk(String fileUrl) {
		File file = new File(fileUrl);
		Intent intent = new Intent();
		// NEW_TASK lets the package installer run in its own task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);// 启动安装ACTION
		intent.setDataAndType(Uri.fromFile(file),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	/**
	 * 注销升级成功的广播
	 */
	public void unregisterUpdateReceiver() {
		// The receiver is registered only in startDownload, which also creates the downloading
		// view, so isDownloading shows whether there is a registration to undo.
		if (downloadReceiver != null && appView.isDownloading()) {
			unregisterReceiver(downloadReceiver);
		}
	}

	@Override
	protected boolean checkLoginState() {
		return false;
	}

	@Override
	protected void bindData() {
		super.bindData();
		showUpdateInfo(apkInfo);
	}

	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(0, 0);
	}

	public void resetShowing() {
		isShowing = false;
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		apkInfo = (ApkInfo) intent.getSerializableExtra("apkInfo");
		isFromLoginActivity = intent.getBooleanExtra("isFromLoginActivity",
				false);
		isRedownloading = intent.getBooleanExtra("isRedownloading",
				false);
		if (DebugLogcat.DEBUG) {
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setBackgroundDrawableResource(R.color.transparent);

		appView = new UpdateAppView(this);
		setContentView(appView, false);
	}

	@Override
	protected void onDestroy() {
		unregisterUpdateReceiver();
		// Clearing isShowing here allows the next show() call to open the dialog again.
		resetShowing();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean consumed = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 下载中或强制升级时，返回键无反应
			if (appView.isDownloading() || apkInfo.isMustBeUpdate) {
				return consumed;
			}
			resetShowing();
			finish();
			// 继续交给父类处理
		default:
			consumed = super.onKeyDown(keyCode, event);
			break;
		}
		return consumed;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The extras are read again because getIntent() still returns the first intent.
		getIntentData(intent);
		showUpdateInfo(apkInfo);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

}
