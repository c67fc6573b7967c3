/*
 * Runs a send job in two phases: first it uploads every image that still points to a local file,
 * then it calls send to post the data. run starts at the first image. Each upload's MyFileCallBack
 * stores the returned URLs on the Image and then uploads the next image whose url or thumbnail is
 * still an absolute local path, so uploads happen one after another. When none remain,
 * uploadComplete closes and calls send; any failure goes to uploadFailed. Subclasses override
 * send, uploadComplete and uploadFailed, and share context, images, sendType, width and height.
 */
package net.quameto.guluguluapp.common.send;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.common.upload.UploadCallback;
import net.quameto.guluguluapp.common.upload.UploadResult;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.topic.bean.Image;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.DeviceUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class BaseSendTask implements Runnable {
    public static final String ACTION_SEND_SUCCESS = "action_send_success";
    public static final String ACTION_SEND_FAIL = "action_send_fail";
    public static final String ACTION_UPLOAD_FAIL = "action_upload_fail";
    
    protected Context context;
    protected List<Image> images;
    /**
     * Selects the request. The debug log in send treats values below 10 as a post, 10 and 11 as a
     * circle, and 12 and 13 as an activity.
     */
    protected int sendType = 0;
    protected int width;
    protected int height;
    
    public BaseSendTask(Context context, int sendType) {
        this.context = context;
        this.sendType = sendType;
    }
    
    public BaseSendTask(Context context, int sendType, List<Image> images, int width, int height) {
        this(context, sendType);
        this.images = images;
        this.width = width;
        this.height = height;
    }

    public static interface OnUploadImage {
        public void doInBackground(UploadResult result);
    }

    /**
     * Handles the result of one image upload and then drives the next one; position is stored but
     * is not read by onExecuted.
     */
    public static class MyFileCallBack implements UploadCallback {
        final BaseSendTask task;
        private int position = 0;
        private Image item;

        public MyFileCallBack(BaseSendTask queue, Image item, int position) {
            this.task = queue;
            setPosition(position);
            this.item = item;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        @Override
        public synchronized void onExecuted(UploadResult result) {
            // The raw result URL is stored on the item even when the result later proves unusable.
            item.allUrls = result.getUrl();
            if (!result.isUrlUsable()) {
                task.uploadFailed();
            } else if (TextUtils.isEmpty(result.getUrl())) {
                task.uploadFailed();
            } else {
                // 返回的地址格式为 原图#缩略图
                String[] urlArrays = result.getUrl().split("#");
                // For example, "img/a.jpg#img/a_s.jpg" sets url to img/a.jpg and thm to
                // img/a_s.jpg. A part that starts with the file separator is a local path and
                // leaves its field unchanged.
                if (!TextUtils.isEmpty(urlArrays[0]) && !urlArrays[0].startsWith(File.separator)) {
                    item.url = urlArrays[0];
                }
                if (!TextUtils.isEmpty(urlArrays[1]) && !urlArrays[1].startsWith(File.separator)) {
                    item.thm = urlArrays[1];
                }

                // Both url and thm must now be remote. The scan then restarts at index 0 and
                // uploads the next local image, or calls uploadComplete when none is left.
                if (!ContentTextUtils.isEmptyOrLocalPath(item.thm) && !ContentTextUtils.isEmptyOrLocalPath(item.url)) {
                    int index = task.findFirstNotUploadImage(0);
                    if (index > -1) {
                        task.upload(task.images.get(index), index);
                    } else {
                        task.uploadComplete();
                    }
                } else {
                    task.uploadFailed();
                }
            }
        }
    }
    
    /**
     * Only paths that start with the file separator are checked. A missing or zero-length file
     * shows a toast, calls uploadFailed and returns false; empty or remote paths pass.
     */
    private boolean checkFileExist(String path) {
        File file;
        if (!TextUtils.isEmpty(path) && path.startsWith(File.separator)) {
            file = new File(path);
            if (!file.exists()) {
                showToast(R.string.file_no_found);
                uploadFailed();
                return false;
            } else {
                if (file.length() == 0) {
                    showToast(R.string.empty_file_cannot_send_toast);
                    uploadFailed();
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The task runs on the send service's worker thread, so its toasts are shown from the main
     * thread.
     */
    private static void showToast(final int resId) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(resId);
            }
        });
    }

    public void close() {
    }

    /**
     * Returns the first index from position onward whose thm or url is an absolute local path, or
     * -1 if there is none. For example, with images [remote, local] and position 0 it returns 1.
     */
    final int findFirstNotUploadImage(int position) {
        int index = -1;
        int size = images.size();
        for (int i = position; i < size; i++) {
            if (ContentTextUtils.isAbsoluteLocalPath(images.get(i).thm) || ContentTextUtils.isAbsoluteLocalPath(images.get(i).url)) {
                index = i;
                break;
            }
        }
        return index;
    }

    @Override
    public void run() {
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("YoYoLog SendTask", "start task......");
        }
        // Always starts at index 0, even if that image is already remote; in that case upload
        // feeds the image's stored URL through the callback.
        upload(images.get(0), 0);
    }

    protected void send() {
        if (DebugLogcat.DEBUG) {
            if (sendType < 10) {
                DebugLogcat.logDebug("SendImages", "所有图片上传完成, 调用发言接口");
            } else if (sendType == 10 || sendType == 11) {
                DebugLogcat.logDebug("SendImages", "所有图片上传完成, 调用创建或更新圈子接口");
            } else if (sendType == 12 || sendType == 13) {
                DebugLogcat.logDebug("SendImages", "所有图片上传完成, 调用创建或更新活动接口");
            }
        }
    }

    protected void upload(Image item, int index) {
        // The upload goes ahead only while MainActivity reports the app is not in the foreground;
        // otherwise the task fails at once.
        if (!MainActivity.isAppInForeground) {
            if (!checkFileExist(item.getThm()) || !checkFileExist(item.getUrl())) {
                uploadFailed();
            } else if (!DeviceUtils.isNetworkConnected(context)) {
                uploadFailed();
            } else {
                if (DebugLogcat.DEBUG) {
                    DebugLogcat.logDebug("SendImages", "开始上传" + "第" + index + "张图片");
                }
                MyFileCallBack callBack = new MyFileCallBack(this, item, index);
                // An image with an unuploaded path is uploaded from localPath. An image without
                // one gets a synthetic usable result built from its stored URLs, and the callback
                // runs synchronously on this thread.
                if (!TextUtils.isEmpty(item.getUnUpLoadedPath())) {
                    FileUploader.uploadFileWithOptions(item.localPath, true, true, callBack);
                } else {
                    UploadResult result = new UploadResult();
                    result.setUrlUsable(true);
                    result.setUrl(item.getAllUrl());
                    callBack.onExecuted(result);
                }
            }
        } else {
            uploadFailed();
        }
    }

    protected void uploadFailed() { }

    /**
     * close comes before send. Subclasses that update their model from the image URLs do so before
     * calling this.
     */
    protected void uploadComplete() {
        close();
        send();
    }
}
