/*
 * Holds the parameters of one image load as it moves from the loader's queue through WorkerHandler
 * to ResultHandler, and builds the keys for the memory and disk caches.
 */
package net.quameto.guluguluapp.util.imageloader;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class LoadRequest
{


    ImageView imageView;
    String localPath;
    String url;
    int sizeMode;
    long modifiedTime;
    int reqWidth;
    int reqHeight;
    int compressQuality;
    ImageView.ScaleType scaleType;
    ImageLoadingListener listener;
    int loadMode;
    final LocalImageLoader loader;

    LoadRequest(LocalImageLoader loader, ImageView imageView, String sdcardPath, String cachePath, int sizeMode)
    {
        this.loader = loader;
        this.reqWidth = 0;
        this.reqHeight = 0;
        this.modifiedTime = 0;
        this.compressQuality = 100;
        this.imageView = imageView;
        this.localPath = sdcardPath;
        this.url = cachePath;
        this.sizeMode = sizeMode;
    }

    LoadRequest(LocalImageLoader loader, ImageView imageView, String sdcardPath, String cachePath, int defaultResId, ImageView.ScaleType scaleType, int reqWidth, int reqHeight, long modifiedTime, ImageLoadingListener listener, int loadMode, int compressQuality)
    {
        // The fifth argument, named defaultResId here, is stored as sizeMode by the shorter
        // constructor.
        this(loader,imageView, sdcardPath, cachePath, defaultResId);
        this.reqWidth = reqWidth;
        this.reqHeight = reqHeight;
        this.modifiedTime = modifiedTime;
        this.listener = listener;
        this.loadMode = loadMode;
        this.compressQuality = compressQuality;
        this.scaleType = scaleType;
    }

    public String getLocalKey(){
        // Keys join path, size and modified time with no separator. For example, "/a.jpg", 100,
        // 200, 0 gives "/a.jpg1002000", so a new size or modification time yields a new key.
        return localPath + reqWidth + reqHeight + modifiedTime;
    }

    public String getUrlKey(){
        return url + reqWidth + reqHeight + modifiedTime;
    }
}
