/*
 * Runs file downloads on a fixed pool of three worker threads and reports every state change as a
 * broadcast Intent. addTask checks storage, then builds a task whose ProgressBroadcaster listener
 * reports back into this manager. submitTask records the task before queueing it. When a task
 * completes or fails, the listener calls removeTask or cancelTask, which clear the task's saved
 * entry in DownloadPrefs and broadcast state 1 or 9. start() restores the tasks saved earlier, so
 * the manager resumes unfinished downloads after a restart.
 */
package net.quameto.guluguluapp.module.download.services;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.quameto.guluguluapp.module.download.storage.DownloadPrefs;
import net.quameto.guluguluapp.module.download.storage.StorageUtil;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;

public class DownloadManager {

    private ExecutorService threadPool;
    /**
     * Tasks that are queued or running. isDownloading, hasTasks and broadcastAll all read this
     * list.
     */
    private List<DownloadTask> tasks;
    private Boolean running = false;
    Context context;

    public DownloadManager(Context context) {
        threadPool = Executors.newFixedThreadPool(3);
        this.context = context;
        tasks = new ArrayList<DownloadTask>();
    }

    /**
     * Sends type 6 with the task's paused flag. An ".apk" URL selects the "action_update" action;
     * any other URL selects "action_download".
     */
    private void broadcastState(String title, String url, boolean isPaused) {
        Intent intent;
        if (url != null && url.endsWith(".apk")) {
            intent = new Intent("action_update");
        } else {
            intent = new Intent("action_download");
        }
        intent.putExtra("type", 6);
        intent.putExtra("url", url);
        intent.putExtra("id", title);
        intent.putExtra("is_paused", isPaused);
        context.sendBroadcast(intent);
    }

    private DownloadTask createTask(DownloadingModel model)
            throws MalformedURLException {
        ProgressBroadcaster listener = new ProgressBroadcaster(this);
        return new DownloadTask(context, model, listener);
    }

    /**
     * The task is added to the list before it is queued, so isDownloading sees it at once and
     * duplicate adds are refused.
     */
    private void submitTask(DownloadTask task) {
        tasks.add(task);
        threadPool.submit(task);
    }

    private void markStarted() {
    }

    private void markStopped() {
    }

    public void start() {
        running = true;
        markStarted();
        restoreTasks();
    }

    /**
     * The contains check means a second call for the same task neither clears prefs again nor
     * sends a second state-1 broadcast.
     */
    public synchronized void removeTask(DownloadTask task) {
        if (tasks.contains(task)) {
        	DownloadPrefs.clearTask( context, task.getUrl() );
            tasks.remove(task);
            broadcastTaskState(task, 1);
        }
    }

    /**
     * The task type picks the action: 0 is "action_update", 1 is "action_download", 2 is
     * "action_download_voice", and any other value is "action_download_game".
     */
    public void broadcastTaskState(DownloadTask task, int state) {
        Intent intent;
        if (task.getType() == 0) {
            intent = new Intent("action_update");
        } else if (task.getType() == 1) {
            intent = new Intent("action_download");
        } else if (task.getType() == 2) {
            intent = new Intent("action_download_voice");
        } else {
            intent = new Intent("action_download_game");
        }
        intent.putExtra("type", state);
        intent.putExtra("url", task.getUrl());
        intent.putExtra("id", task.getDownloadId());
        intent.putExtra("error_info", task.getErrorMessage());
        intent.putExtra("downloaded_size", task.getDownloadedBytes());
        intent.putExtra("total_size", task.getTotalSize());
        intent.putExtra("config_name", task.getTag());
        intent.putExtra("model", task.getModel());
        context.sendBroadcast(intent);
    }

    /**
     * Nothing is queued unless external storage is in the mounted state. A malformed URL is only
     * printed, so no task or broadcast results.
     */
    public void addTask(DownloadingModel model) {
        if (!StorageUtil.isSdCardAvailable()) {
            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
        } else if (!StorageUtil.isExternalStorageMounted()) {
            Toast.makeText(context, "", Toast.LENGTH_LONG).show();
        } else {
            try {
                submitTask(createTask(model));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Matches on download id, not URL, and scans the list in order.
     */
    public boolean isDownloading(String downloadId) {
        for (int index = 0; index < tasks.size(); index++) {
            if (tasks.get(index).getDownloadId().equals(downloadId)) {
                return true;
            }
        }
        return false;
    }

    public void stop() {
        running = false;
        markStopped();
    }

    /**
     * Unlike removeTask, this always removes and broadcasts state 9, even if the task is no longer
     * listed.
     */
    public void cancelTask(DownloadTask task) {
    	DownloadPrefs.clearTask( context, task.getUrl() );
        tasks.remove(task);
        broadcastTaskState(task, 9);
    }

    /**
     * Matches the first listed task with the model's URL. With dir "/faces" and id "abc", it
     * deletes "/faces/temp_abc" and "/faces/abc", then cancels the task and sends removeTask's
     * state-1 broadcast.
     */
    public synchronized void deleteTask(DownloadingModel model) {
        for (int index = 0; index < tasks.size(); index++) {
            DownloadTask task = tasks.get(index);
            if ((null != task) && task.getUrl().equals(model.getUrl())) {
                File tempFile = new File(model.getDir() + File.separator
                        + "temp_" + model.getDownloadId());
                if (tempFile.exists()) {
                    tempFile.delete();
                }
                File file = new File(model.getDir() + File.separator
                        + model.getDownloadId());
                if (file.exists()) {
                    file.delete();
                }
                task.cancel();
                removeTask(task);
                break;
            }
        }
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * Re-announces every listed task except ".apk" downloads, using each task's cancelled flag as
     * the paused flag.
     */
    public void broadcastAll() {
        for (int index = 0; index < tasks.size(); index++) {
            DownloadTask task = tasks.get(index);
            if (!task.getUrl().endsWith(".apk")) {
                broadcastState(task.getDownloadId(), task.getUrl(),
                        task.isCancelled());
            }
        }
    }

    public boolean hasTasks() {
        return (tasks.size() != 0);
    }

    public void restoreTasks() {
        List<String> tasks = DownloadPrefs.getSavedTasks(context);
        if (tasks.size() >= 0) {
            for (int i = 0; i < tasks.size(); i++) {
                if (tasks.get(i).contains("#")) {
                    String[] urlTag = tasks.get(i).split("#");
                    addTask(new DownloadingModel(urlTag[0], urlTag[1],
                            1));
                }
            }
        }
    }

}
