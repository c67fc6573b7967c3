/*
 * Process-wide application object. onCreate creates the client, registers a receiver for minute
 * ticks and the exit action, then calls init(), which starts handlers, crash handling, maps, the
 * database, the image loader and the background service. The image loader is built around a custom
 * LRU memory cache, which the class also exposes through get and put helpers that lock on the
 * cache object. It also tracks whether the app is in the foreground and holds a pending kick
 * message. That message is shown as an exit dialog over the current activity only while the app is
 * in the foreground.
 */
package net.quameto.guluguluapp.module;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;

import com.baidu.mapapi.SDKInitializer;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.MyLruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import java.io.File;
import java.io.IOException;

import net.quameto.guluguluapp.common.db.SqliteManager;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.upload.FileUploader;
import net.quameto.guluguluapp.module.common.EventUploader;
import net.quameto.guluguluapp.module.common.ExitDialogActivity;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageReceiveCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageRelayCenter;
import net.quameto.guluguluapp.module.friend.utils.MessageSendingCenter;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.imageload.ImageResult;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.CrashHandler;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.DeviceUtils;
import net.quameto.guluguluapp.util.PreloadedHelper;
import net.quameto.guluguluapp.util.PreloadedUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.XmppTaskRunner;

public class YoYoApplication extends Application {
    /**
     * Assigned at the start of init(); getInstance constructs a bare object if it is called before
     * that.
     */
    public static YoYoApplication instance;
    public DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build();
    public ImageLoader imageLoader = ImageLoader.getInstance();
    public boolean enabled = false;
    /**
     * Pending kick text, kept so handleLoginState can show it again later; cleared when the user
     * is no longer logged in.
     */
    private String kickMessage;
    /**
     * Starts true, so only a later change from false to true in setForeground triggers the resume
     * work.
     */
    private boolean inForeground = true;
    private ImageLoaderConfiguration imageLoaderConfig;
    private ImageLoaderConfiguration.Builder imageLoaderBuilder;
    private Activity currentActivity;
    private MyLruMemoryCache memoryCache;

    // Force these classes to be loaded early
    static {
        ContactActionUtil.class.getClassLoader();
        MessageProcessingCenter.class.getClassLoader();
        MessageReceiveCenter.class.getClassLoader();
        MessageSendingCenter.class.getClassLoader();
        XmppUtils.class.getClassLoader();
        PreloadedUtil.class.getClassLoader();
        PreloadedHelper.class.getClassLoader();
    }

    /**
     * Relies on instance already being set; the stored activity hosts the exit dialog.
     */
    public static void setCurrentActivity(Activity activity) {
        instance.currentActivity = null;
        instance.currentActivity = activity;
    }

    public static YoYoApplication getInstance() {
        if (instance == null)
            instance = new YoYoApplication();
        return instance;

    }

    public static void clearKickMessage() {
        getInstance().kickMessage = null;
    }

    private void registerTimeReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(BroadcastActions.exitAppAction);
        AppTimeReceiver timeReceiver = new AppTimeReceiver(this);
        registerReceiver(timeReceiver, intentFilter);
    }

    private void initImageLoader() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        // The memory cache gets a tenth of the per-app memory class, e.g. 64 gives 67,108,864 / 10
        // = 6,710,886 bytes.
        int maxAppMemory = activityManager.getMemoryClass() * 1024 * 1024;
        maxAppMemory /= 10;

        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("YoYoApplication", "memory cache size : " + maxAppMemory);
        }

        final File cacheDir = new File(StorageUtils.getPictureCacheDir());

        imageLoaderBuilder = new ImageLoaderConfiguration.Builder(getApplicationContext());
        imageLoaderBuilder.memoryCacheSize(maxAppMemory);
        // The pool size of 15 set here is replaced by the CPU count set next, since the later
        // builder call wins.
        imageLoaderBuilder.tasksProcessingOrder(QueueProcessingType.LIFO).threadPoolSize(15);
        final int cpuCount = DeviceUtils.getCpuCount();
        imageLoaderBuilder.threadPoolSize(cpuCount);
        // MIN_PRIORITY + 2 gives priority 3, below normal thread priority.
        imageLoaderBuilder.threadPriority(Thread.MIN_PRIORITY + 2);
        // 400 × 1024 × 1024 = 419,430,400 bytes, the same limit passed to the LruDiskCache below.
        imageLoaderBuilder.diskCacheSize(400 * 1024 * 1024);
        // Sized like the builder's memory cache and kept in a field so the bitmap and GIF helpers
        // below can use it directly.
        memoryCache = new MyLruMemoryCache(maxAppMemory);
        imageLoaderBuilder.memoryCache(memoryCache);

        // Images kept in memory are limited to the screen's short and long side.
        imageLoaderBuilder.memoryCacheExtraOptions(ScreenUtils.getShortSide(), ScreenUtils.getLongSide());
        imageLoaderBuilder.diskCacheFileCount(1000);
        try {
            imageLoaderBuilder.diskCache(new LruDiskCache(cacheDir, null, new Md5FileNameGenerator(), 400 * 1024 * 1024, 1000));
        } catch (IOException e) {
            // Falls back to the default disk cache, built from the size and file count set above.
        }
        imageLoaderBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());

        imageLoaderBuilder.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000)); // connectTimeout(5s),
                                                                                                // readTimeout(30s)超时时间
        if (DebugLogcat.DEBUG) {
            imageLoaderBuilder.writeDebugLogs();
        }
        imageLoaderConfig = imageLoaderBuilder.build();
        imageLoader.init(imageLoaderConfig);
    }

    /**
     * Returns null when the cache is not yet built, the URL is absent or the cached bitmap has
     * been recycled.
     */
    public Bitmap getCachedBitmap(String url) {
        Bitmap bm = null;

        if (getMemoryCache() != null) {
            synchronized (getMemoryCache()) {
                bm = getMemoryCache().get(url);
                if (bm == null || bm.isRecycled()) {
                    bm = null;
                }
            }
        }

        return bm;
    }

    /**
     * instance is set first so every getInstance() call made during the steps below returns this
     * object.
     */
    public void init() {
        instance = this;
        try {
            // Called only for its side effect; any exception is ignored so start-up continues.
            ContactActionUtil.getHandler();
        } catch (Exception e) {

        }

        XmppTaskRunner.initHandler();
        CrashHandler.getInstance().init(instance);
        FileUploader.initHandler();

        // 定位
        initBaiduMap(instance);
        SqliteManager.init();
        initImageLoader();
        new SendFailResetThread(this).start();
        MessageRelayCenter.init();
        // The background service is started last, after the database, image loader and message
        // relay are initialised.
        startYoYoService();
    }

    public void onCacheTrim(int level) {
    }

    /**
     * Initialises the map SDK with the application itself rather than the argument. Any Throwable
     * is swallowed, so a map failure does not abort init.
     */
    public void initBaiduMap(Context context) {
        try {
            SDKInitializer.initialize(this);
        } catch (Throwable e) {

        }
    }

    /**
     * Drops the pending kick message when not logged in; otherwise shows it again through
     * showKickDialog.
     */
    public void handleLoginState(boolean alreadyLogin) {
        if (!BaseActivity.isLoginInToAPP) {
            kickMessage = null;
        }
        if (kickMessage != null) {
            showKickDialog(kickMessage);

        }
    }

    /**
     * Stores a bitmap under the URL in the shared memory cache. Returns false when there is no
     * cache or no bitmap, and otherwise returns putObject's result.
     */
    public boolean putCachedBitmap(String url, Bitmap bitmap) {
        boolean result = false;

        if (getMemoryCache() != null && bitmap != null) {
            synchronized (getMemoryCache()) {
                result = getMemoryCache().putObject(url, bitmap);
            }
        }

        return result;
    }

    public boolean putCachedGif(String url, ImageResult result) {
        boolean re = false;
        if (getMemoryCache() != null && result != null) {
            synchronized (getMemoryCache()) {
                re = getMemoryCache().putObject(url, result);
            }
        }
        return re;
    }

    /**
     * Looks up a GIF result under the URL; returns null when the cache has not been built.
     */
    public ImageResult getCachedGif(String url) {
        ImageResult result = null;
        if (getMemoryCache() == null) {

        } else {
            synchronized (getMemoryCache()) {
                result = getMemoryCache().getGifMovie(url);
            }
        }
        return result;
    }

    public void startYoYoService() {
        Intent service = new Intent(this, YoYoService.class);
        service.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        startService(service);
    }

    /**
     * Rebuilds the stored configuration with a new memory-cache size, keeping every other builder
     * setting.
     */
    public void setMemoryCacheSize(int limitMemorySize) {
        imageLoaderBuilder.memoryCacheSize(limitMemorySize);
        imageLoaderConfig = imageLoaderBuilder.build();
    }

    /**
     * Resume work runs only when the app moves from background to foreground. For example, false
     * then true pulls messages and starts a due event upload, while true then true does nothing.
     */
    public void setForeground(boolean inForeground) {
        final boolean foreground = !this.inForeground && inForeground;

        if (foreground) {
            MessageReceiveCenter.receiveMsg();
            EventUploader.startUploadIfDue();
        }

        this.inForeground = inForeground;
    }

    public void stopYoYoService() {
        stopService(new Intent(this, YoYoService.class));
    }

    public void removeCachedImage(String url) {
        synchronized (getMemoryCache()) {
            getMemoryCache().remove(url);
        }
    }

    /**
     * Also called from onLowMemory; System.gc only requests a collection.
     */
    public void clearMemoryCache() {
        memoryCache.clear();
        System.gc();
    }

    /**
     * A null content falls back to a fixed default message. The text is stored first, so when the
     * app is in the background no dialog is shown yet and handleLoginState can show it later.
     */
    public void showKickDialog(String content) {
        if (content == null) {
            content = "你的咕噜帐号在其他客户端登录";
        }
        kickMessage = content;
        if (inForeground)
            ExitDialogActivity.showExitDialog(currentActivity, content);
    }

    public MyLruMemoryCache getMemoryCache() {
        return memoryCache;
    }

    public void resetLoginState() {
        handleLoginState(false);
    }

    public boolean isForeground() {
        return inForeground;
    }

    @Override
    public void onCreate() {
        // Client setup and the time receiver come before init(), which sets instance and starts
        // the service.
        super.onCreate();
        YoYoClient.initInstance();
        registerTimeReceiver();
        init();
    }

    @Override
    public void onLowMemory() {
        clearMemoryCache();
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
