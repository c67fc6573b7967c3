/*
 * Android service that owns the single DownloadManager and turns start intents into download
 * commands. onCreate creates the manager and stores it in a static field, which the static helpers
 * read to answer status queries from anywhere in the app. onCreate also starts watching the face
 * directory for deletions and registers a receiver for "action_stop_service". onDestroy undoes
 * both. Callers send commands through startService, with an int "type" and an optional serialized
 * "model", and onStartCommand hands them to handleCommand.
 */
package net.quameto.guluguluapp.module.download.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.FileObserver;
import android.os.IBinder;
import android.text.TextUtils;

import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class DownloadingService extends Service {

	/**
	 * Null until onCreate runs, so the static helpers answer "not downloading" and "no tasks"
	 * before the service starts.
	 */
	static DownloadManager manager;

	private BroadcastReceiver stopReceiver = new StopServiceReceiver(this);

	private RecursiveFileObserver fileWatcher;

	/**
	 * Status is Downloading only while the manager lists a task whose download id equals the given
	 * string.
	 */
	public static int getStatus(String url) {
		if (null != manager && manager.isDownloading(url)) {
			return YoYoEnum.FaceStatus.Downloading.value;
		} else {
			return YoYoEnum.FaceStatus.Download.value;
		}
	}

	/**
	 * Sends command 2, which starts the manager or, if it is already running, rebroadcasts every
	 * task.
	 */
	public static void startDownloadByPath(Context context, String url) {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("dowload", "dowload " + url);
		}
		Intent intent = new Intent("net.quameto.guluguluapp.module.download.services.IDownloadService");
		intent.setPackage("net.quameto.guluguluapp");
		intent.putExtra("type", 2);
		intent.putExtra("filePath", url);
		context.startService(intent);
	}

	/**
	 * Sends command 6, so the model's own type decides the action.
	 */
	public static void startDownload(Context context, DownloadingModel model) {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("dowload", "dowload " + model.getUrl());
		}
		Intent intent = new Intent("net.quameto.guluguluapp.module.download.services.IDownloadService");
		intent.setPackage("net.quameto.guluguluapp");
		intent.putExtra("type", 6);
		intent.putExtra("model", model);
		context.startService(intent);
	}

	public static boolean hasActiveTasks() {
		if (null == manager) {
			return false;
		}
		return manager.hasTasks();
	}

	/**
	 * Runs a service command; for command 6 the actual command is the
	 * model's type.
	 */
	public void handleCommand(int cmd, DownloadingModel model) {
		// For example, a command-6 intent whose model has type 4 runs the delete branch, and one
		// whose model type is 6 runs the add branch.
		if (cmd == 6) {
			cmd = model.getType();
		}
		switch (cmd) {
		case 2:
			// The first command 2 starts the manager and restores saved tasks. Later ones only
			// re-send the current states.
			if (!manager.isRunning()) {
				manager.start();
			} else {
				manager.broadcastAll();
			}
			break;
		case 7:
			manager.stop();
			break;
		case 4:
			if ((null != model) && !TextUtils.isEmpty(model.getUrl())) {
				manager.deleteTask(model);
			}
			break;
		case 6:
			// A model whose download id is already listed is ignored, so repeated start requests
			// queue only one task.
			if ((null != model) && !TextUtils.isEmpty(model.getUrl())
					&& !manager.isDownloading(model.getDownloadId())) {
				manager.addTask(model);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onBind");
		}
		return new DownloadServiceBinder(this);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onConfigurationChanged");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onCreate");
		}
		manager = new DownloadManager(this);
		// Watches the face directory for deletions of its files or of the directory itself.
		fileWatcher = new RecursiveFileObserver(this, StorageUtils.getFaceDir(), FileObserver.DELETE | FileObserver.DELETE_SELF);
		fileWatcher.startWatching();
		IntentFilter filter = new IntentFilter("action_stop_service");
		registerReceiver(stopReceiver, filter);

	}

	@Override
	public void onDestroy() {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onDestroy");
		}
		fileWatcher.stopWatching();
		unregisterReceiver(stopReceiver);
		super.onDestroy();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "");
		}
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onRebind");
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onStartCommand");
		}
		if (intent == null)
			return super.onStartCommand(intent, flags, startId);
		//handle cmd
		int cmd = intent.getIntExtra("type", 2);
		DownloadingModel model = (DownloadingModel) intent.getSerializableExtra("model");
		handleCommand(cmd, model);

		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onTaskRemoved(Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onTaskRemoved");
		}
	}

	@Override
	public void onTrimMemory(int level) {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onTrimMemory : " + level);
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("DownloadingService", "onUnbind");
		}
		return super.onUnbind(intent);
	}
}
