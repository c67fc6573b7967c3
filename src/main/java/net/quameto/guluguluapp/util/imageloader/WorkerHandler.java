/*
 * Runs on a worker looper. For message 1 it decodes a LoadRequest's local file, posts the bitmap
 * or null to the loader's UI handler, then caches a successful result in memory and on disk.
 * Message 3 quits this thread's looper.
 */
package net.quameto.guluguluapp.util.imageloader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.DebugLogcat;

class WorkerHandler
        extends Handler
{
    public WorkerHandler(LocalImageLoader loader, Looper looper)
    {
        super(looper);
        this.loader = loader;
    }

    final LocalImageLoader loader;

    public void handleMessage(Message msg){
            if(msg == null){
                return;
            }
            switch (msg.what){
                case 1:
                    if(msg.obj != null && (msg.obj instanceof LoadRequest)){
                        LoadRequest request = (LoadRequest)msg.obj;
                        String path = request.localPath;
                        if(path != null){
                            int reqWidth = request.reqWidth;
                            int reqHeight = request.reqHeight;

                            // Width limit: in mode 0 it comes from limitSampleSize. Otherwise,
                            // images 480 to 720 pixels wide use the requested width, narrower ones
                            // use 480 and wider ones keep 720. For example, a 600-wide image with
                            // reqWidth 300 gives 300.
                            int limitSize = 720;

                                if(request.loadMode == 0) {
                                    // In mode 0 the same computed value is used both as the width
                                    // limit and as the height.
                                    reqHeight = BitmapUtil.limitSampleSize(reqWidth, path);
                                    limitSize = reqHeight;
                                }
                                else{
                                    BitmapFactory.Options options = BitmapUtil.decodeBounds(path);
                                    if(options.outWidth >= 480) {
                                        if(options.outWidth <= 720)
                                            limitSize = reqWidth;
                                    }else{
                                        limitSize = 480;
                                    }
                                }

                            Bitmap bitmap = BitmapUtil.loadSampledBitmap(path, limitSize, reqHeight, request.compressQuality, request.listener, request.loadMode, null, false);
                            if(DebugLogcat.DEBUG && bitmap!= null){
                                DebugLogcat.logDebug("LoadLocalImage", "scaled url 1 : " + path + "      " + bitmap.getWidth() + " x "+bitmap.getHeight());
                            }


                                // The result is posted even when decoding failed, so ResultHandler
                                // still removes this request from the queue.
                                if(loader.uiHandler != null) {
                                    Message m = loader.uiHandler.obtainMessage(2, bitmap);
                                    m.arg2 = request.loadMode;
                                    loader.uiHandler.sendMessage(m);
                                }

                            // Caching happens on this thread after the post. Only mode 0 goes to
                            // the app's memory cache, while every mode is written to disk under
                            // the URL key unless already present.
                            if(bitmap != null && !bitmap.isRecycled()){
                                if(request.loadMode == 0){
                                    YoYoApplication.getInstance().putCachedBitmap(request.getLocalKey(), bitmap);
                                }
                                if (!LocalImageLoader.diskCache.containsImage(request.getUrlKey())){
                                    LocalImageLoader.diskCache.put(request.getUrlKey(), bitmap);
                                }
                            }
                        }
                    }
                    break;
                case 3:
                    // Ends this worker thread's message loop. The case then falls through to
                    // default, which does nothing.
                    Looper.myLooper().quit();
                default:
                    break;
            }
    }

}
