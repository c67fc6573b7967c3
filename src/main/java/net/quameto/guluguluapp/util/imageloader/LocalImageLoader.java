/*
 * Shows local image files in ImageViews, answering from the app-wide bitmap memory cache when it
 * can and otherwise queuing a LoadRequest for a background HandlerThread. displayImage checks the
 * path and builds a cache key from the path, the target size and the modification time. On a miss
 * it shows errorResId as a placeholder and calls enqueue. enqueue keeps one pending request per
 * ImageView, and processQueue hands requests to the worker one at a time, moving each into
 * loadingQueue. The disk cache is a static field set by the constructor, so the static lookups
 * need a loader to have been created first.
 */
package net.quameto.guluguluapp.util.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.util.StorageUtils;

public class LocalImageLoader
{
    /**
     * Shared by all instances; each new loader replaces it with a cache opened on the "thumbnails"
     * directory.
     */
    public static DiskImageCache diskCache;
    Handler workerHandler;
    private Queue<LoadRequest> pendingQueue = new LinkedList();
    Queue<LoadRequest> loadingQueue = new LinkedList();
    /**
     * True while no dispatched request is being waited on; processQueue sends the next request
     * only while it is set.
     */
    boolean ready = true;
    boolean active = true;


    Handler uiHandler = new ResultHandler(this);

    public LocalImageLoader(Context context){

        File dir = DiskImageCache.getCacheFile(context, "thumbnails");
        diskCache = DiskImageCache.open(context, dir, 20971520);
    }


    public static Bitmap getCachedBitmap(String url){
        return YoYoApplication.getInstance().getCachedBitmap(url);
    }

    public static Bitmap getBitmap(String url, int targetWidth, int targetHeight, long last){
        // Keys concatenate the path, both target sizes and the time stamp: "/p/a.jpg" with 120, 90
        // and 0 gives "/p/a.jpg120900". displayImage builds the same form.
        String key = url + targetWidth  + targetHeight + last;
        Bitmap bitmap = LocalImageLoader.getCachedBitmap(key);
        if(bitmap == null)
            bitmap = LocalImageLoader.getDiskBitmap(url, targetWidth, targetHeight, last);
        return bitmap;
    }


    public static Bitmap getDiskBitmap(String url, int targetWidth, int targetHeight, long last) {

        String key = url + targetWidth  + targetHeight + last;

        Bitmap bitmap = null;
        // Only a present, non-recycled bitmap is returned; a missing or recycled entry yields
        // null.
        if (diskCache.containsImage(key)){

                bitmap = diskCache.get(key);
                if (bitmap != null && !bitmap.isRecycled()){
                    return bitmap;
                }
        }


        return null;
    }

    final void processQueue(){

        // The worker thread is created on the first call and reused by every later one.
        if(workerHandler == null){
            HandlerThread thread = new HandlerThread("image_loader");
            thread.start();
            Looper looper = thread.getLooper();
            workerHandler = new WorkerHandler(this, looper);
        }
        // At most one request is in flight: ready goes false on dispatch, and later requests stay
        // in pendingQueue until it is true again.
        if(ready && pendingQueue.size() > 0)
        {
            LoadRequest request = pendingQueue.remove();
            Message msg = workerHandler.obtainMessage(1, request);
            workerHandler.sendMessage(msg);
            ready = false;
            loadingQueue.add(request);
        }
    }

    public void cancelNext(){
        if(ready && this.pendingQueue.size() > 0)
        {
            LoadRequest request = pendingQueue.remove();
            Message msg = workerHandler.obtainMessage(3, request);
            workerHandler.sendMessage(msg);
            workerHandler = null;
            loadingQueue.remove(request);
        }
    }

    public void displayImage(ImageView imageView, String url, int errorResId, int targetWidth, int targetHeight, ImageLoadingListener listener, int mode){
        // Defaults are FIT_XY, no time stamp (so the file's modification time is used) and quality
        // 100.
        displayImage(imageView, url, errorResId, ImageView.ScaleType.FIT_XY, targetWidth, targetHeight, 0, listener, mode);
    }

    public void displayImage(ImageView imageView, String url, int errorResId, ImageView.ScaleType scaleType, int targetWidth, int targetHeight, long last, ImageLoadingListener listener, int mode){
        this.displayImage(imageView, url, errorResId, scaleType, targetWidth, targetHeight, last, listener, mode, 100);
    }

    public void displayImage(ImageView imageView, String url, int errorResId, ImageView.ScaleType scaleType, int targetWidth, int targetHeight, long last, ImageLoadingListener listener, int mode, int quality){

        String localPath = url;
        if(imageView == null){
            return ;
        }

        if(localPath != null && !localPath.equals("")) {

            File file = new File(localPath);
            // A missing or zero-length file fails at once with IO_ERROR, and no request is queued.
            if(!file.exists() || file.length() == 0) {

                if(errorResId != 0){
                    imageView.setImageResource(errorResId);
                }
                if(listener != null){
                    listener.onLoadingFailed(url, imageView, new FailReason(FailReason.FailType.IO_ERROR, new Throwable()));
                }
                return;
            }

            imageView.setTag(url);

            // With no time stamp given, the file's modification time is used, so a rewritten file
            // gets a new key and is not served from the memory cache.
            if(!TextUtils.isEmpty(localPath) && last == 0){
                last = file.lastModified();
            }

            String key = localPath + targetWidth + targetHeight + last;
            Bitmap bitmap = YoYoApplication.getInstance().getCachedBitmap(key);

            if(bitmap != null){
                // The listener hears of a hit before the bitmap is set on the view.
                if(listener != null){
                    listener.onLoadingComplete(url, imageView, bitmap);
                }
                imageView.setScaleType(scaleType);
                imageView.setImageBitmap(bitmap);
            }
            else{
                // On a miss the error image doubles as a placeholder while the request waits.
                if(errorResId != 0){
                    imageView.setImageResource(errorResId);
                }

                String targetPath = buildCachePath(localPath);
                if(targetPath != null){
                    LoadRequest request = new LoadRequest(this, imageView, localPath, targetPath, errorResId, scaleType, targetWidth, targetHeight, last, listener, mode, quality);
                    enqueue(request);
                }
            }
        }
        else{
                // A null or empty path reports UNKNOWN rather than IO_ERROR.
                imageView.setImageResource(errorResId);
                if(listener != null){
                    listener.onLoadingFailed(url, imageView, new FailReason(FailReason.FailType.UNKNOWN, new Throwable()));
                }
           }
        }



    public void enqueue(LoadRequest request){

           // Requests still pending for the same ImageView, compared by identity, are dropped, so
           // a reused view loads only its newest image. A request already dispatched is not
           // touched.
           Iterator<LoadRequest> iter = pendingQueue.iterator();

           while(iter.hasNext()){
               LoadRequest temp = iter.next();
               if(temp.imageView == request.imageView){
                   iter.remove();
               }
           }

           pendingQueue.add(request);
           processQueue();
    }

    public String buildCachePath(String localPath) {
        // The kept name includes the slash: "/sdcard/p/a.jpg" yields "/a.jpg", which is appended
        // to the picture cache directory. A path with no slash gives null, and displayImage then
        // queues nothing.
        int i = localPath.lastIndexOf('/');
        if (i == -1){
            return null;
        }else {
            String filename = localPath.substring(i);
            return StorageUtils.getLocalPictureCacheDir() + filename;
        }


    }


}
