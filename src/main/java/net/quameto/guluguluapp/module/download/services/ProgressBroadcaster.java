/*
 * Listener attached to each download task; it turns task events into broadcasts and list changes
 * on the shared DownloadManager. Progress goes out as type 0 on an action chosen by task type.
 * Start persists type-1 tasks for later restoration. Completion and errors both remove the task
 * from the manager.
 */
package net.quameto.guluguluapp.module.download.services;

import android.content.Intent;

import net.quameto.guluguluapp.module.download.storage.DownloadPrefs;

class ProgressBroadcaster implements DownloadListener {

	final DownloadManager manager;

	ProgressBroadcaster(DownloadManager manager) {
		this.manager = manager;
	}

	@Override
	public void onProgress(DownloadTask task) {
		// Uses the same type-to-action mapping as DownloadManager.broadcastTaskState, so receivers
		// see progress and state changes on one action.
		Intent progressIntent;
		if (task.getType() == 0) {
			progressIntent = new Intent("action_update");
		} else if (task.getType() == 1) {
			progressIntent = new Intent("action_download");
		} else if (task.getType() == 2) {
			progressIntent = new Intent("action_download_voice");
		} else {
			progressIntent = new Intent("action_download_game");
		}
		progressIntent.putExtra("type", 0);
		progressIntent.putExtra("process_speed", task.getSpeed() + ""
				+ task.getDownloadedBytes() + " / " + task.getTotalSize());
		progressIntent.putExtra("downloaded_size", task.getDownloadedBytes());
		progressIntent.putExtra("total_size", task.getTotalSize());
		progressIntent.putExtra("process_progress", (int) task.getPercent());
		progressIntent.putExtra("url", task.getUrl());
		progressIntent.putExtra("id", task.getDownloadId());
		manager.context.sendBroadcast(progressIntent);
	}

	@Override
	public void onError(DownloadTask task, Throwable error) {
		// Errors take the cancel path, which broadcasts state 9 rather than the completion state
		// 1.
		manager.cancelTask(task);
	}

	@Override
	public void onStart(DownloadTask task) {
		// Only type-1 tasks are saved, keyed by URL, in the "id#url" form that
		// DownloadManager.restoreTasks splits on '#'.
		if (task.getType() == 1) {
			DownloadPrefs.saveTask(manager.context, task.getUrl(),
					task.getDownloadId() + "#" + task.getUrl());
		}
	}

	@Override
	public void onComplete(DownloadTask task) {
		manager.removeTask(task);
	}
}
