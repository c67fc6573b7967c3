/*
 * Loads a GIF or image on a worker thread and hands the result back on the main thread. loadImage
 * tries a face file, then the local file, then downloads and decodes the download, storing the
 * outcome in result. deliverResult caches it and removes the task key from GifLoader's pending
 * URLs. It then either calls the single FaceLoadCallback or serves every waiting PendingCallback
 * with the same task key.
 */
package net.quameto.guluguluapp.ui.imageload;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.download.services.DownloadTask;
import net.quameto.guluguluapp.ui.faceview.FaceLoadCallback;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.StorageUtils;

/**
 * 异步实现图片异步加载及图片解析
 */
class ImageLoadTask extends AsyncTask<Boolean, Void, ImageResult> {
    ImageResult result = null;
    boolean useDirectCallback;
    String url;
    String localPath;
    String source;
    String cacheKey;
    String taskKey;
    /**
     * Must be set before the task finishes when useDirectCallback is true, since deliverResult
     * calls it without a null check; the constructor does not set it.
     */
    FaceLoadCallback callback;
    ImageLoadingProgressListener progressListener;


    public ImageLoadTask(boolean useDirectCallback, String url, String localPath, String source, String cacheKey, String taskKey, ImageLoadingProgressListener progressListener) {
        this.useDirectCallback = useDirectCallback;
        this.url = url;
        this.localPath = localPath;
        this.source = source;
        this.cacheKey = cacheKey;
        this.taskKey = taskKey;
        this.progressListener = progressListener;
    }

    /**
     * A path holding the HASH separator is read as dir, separator, name and mapped to
     * faceDir/.dir/name.gif; other paths pass through unchanged. A missing part after the
     * separator throws, which loadImage catches.
     */
    private String resolveFilePath(String filePath) {
        if (filePath.contains(ContentTextUtils.HASH)) {
            String[] paths = filePath.split(ContentTextUtils.HASH);
            String dir = paths[0];
            String fileName = paths[1];
            filePath = StorageUtils.getFaceDir() + File.separator + "." + dir + File.separator + fileName + ".gif";
        }
        return filePath;
    }

    //后台解析
    protected ImageResult loadImage(Boolean... params) {
        try {
            String gifSmile = resolveFilePath(url);
            //          专门处理 表情
            result = GifLoader.decodeFile(new File(gifSmile), useDirectCallback);
            if (result != null) return result;

            gifSmile = GifLoader.resolveFilePath(localPath);
            File file = new File(gifSmile);
            result = GifLoader.decodeFile(file, useDirectCallback);
            if (result != null) return result;
            // Both decodes failed, so the image is downloaded under the local file's name. run()
            // is called directly on this worker thread, and DownloadProgressAdapter's onComplete
            // fills result.
            DownloadRequest downloadRequest = new DownloadRequest(url, source, 1);
            downloadRequest.fileName = file.getName();

            DownloadTask downloadTask = new DownloadTask(YoYoApplication.getInstance(), downloadRequest, new DownloadProgressAdapter(this));
            downloadTask.run();
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
        return result;
    }

    //主线程回调解析的结果
    protected void deliverResult(ImageResult result) {
        super.onPostExecute(result);
        if (result != null) {
            //给图片文件建立缓存
            YoYoApplication.getInstance().putCachedGif(cacheKey, result);
        }
        // Removed whether or not loading succeeded.
        GifLoader.pendingUrls.remove(taskKey);

        if (useDirectCallback) {
            // A result holding only a bitmap counts as no movie here and takes the onFaceLoaded
            // path.
            boolean noMovie = result == null || result.movie == null;
            if (!noMovie) {
                callback.onMovieLoaded(url, localPath, result.movie);
            } else {
                callback.onFaceLoaded(url, localPath);
            }
        } else {
            for (int i = 0; i < GifLoader.pendingCallbacks.size(); i++) {
                PendingCallback bean = GifLoader.pendingCallbacks.get(i);
                if (TextUtils.equals(bean.taskKey, taskKey)) {
                    // Removing entry i shifts the next entry down, so i steps back to revisit that
                    // slot; e.g. keys k1, k2, k1 for task k1 remove the first, check k2 at index
                    // 0, then remove the last.
                    GifLoader.pendingCallbacks.remove(i--);
                    ImageDrawable drawable = null;
                    if (result != null) {
                        try {
                            //图片解析成功后，给图片文件创建一个引用
                            drawable = new ImageDrawable(result.bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                    if (drawable == null) {
                        bean.callback.onLoadFailed(url, localPath);
                    } else {
                        bean.callback.onLoadSucceeded(url, localPath, drawable, false);
                    }
                }
            }
        }

    }

    protected ImageResult doInBackground(Boolean... params) {
        return loadImage(params);
    }


    protected void onPostExecute(ImageResult result) {
        deliverResult(result);
    }
}
