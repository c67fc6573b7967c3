/*
 * Long-lived background service for messaging. onCreate marks it running, starts a
 * LoginCheckThread and installs reconnect and message listeners. It then registers one receiver
 * for chat-room, relogin, reconnection, time, login-state and connectivity broadcasts, and goes
 * foreground with a notification. Each start command is forwarded to a lazily created SendService.
 * onDestroy unregisters the receiver and removes pollTask from the handler.
 */
package net.quameto.guluguluapp.module;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.entity.Request;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.SendService;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.module.friend.utils.DoAfterLogin;
import net.quameto.guluguluapp.module.friend.utils.MessageProcessingCenter;
import net.quameto.guluguluapp.module.main.been.LoginSucessInfo;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.DebugLogcat;

public class YoYoService extends Service {
    public static String serviceTag;

    /**
     * Static flag, true from onCreate until onDestroy.
     */
    public static boolean running = false;

    public static int pollInterval = 1000;

    /**
     * 3 × 60 × 60 × 1000 = 10,800,000, three hours when counted in milliseconds.
     */
    int refreshInterval = 3 * 60 * 60 * 1000;
    LocationHelper circleLoader;
    boolean paused;

    /**
     * pollTask is removed from this handler in onDestroy.
     */
    Handler handler = new ServiceHandler(this);

    private BroadcastReceiver networkReceiver = new ServiceActionReceiver(this);

    ResponeHandler<LoginSucessInfo> loginHandler = new LoginResponseHandler(this);

    Runnable pollTask = new LocationRetryRunnable(this);

    private void registerReceivers() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BroadcastActions.getNotifyAddChatRoomAction());
        intentFilter.addAction(BroadcastActions.getReloginSuccessfulAction());
        intentFilter.addAction(BroadcastActions.getReconnectionSuccessfulAction());
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        intentFilter.addAction(BroadcastActions.loginState);
        intentFilter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);


    }

    private void startWorker() {
        new LoginCheckThread(this).start();
    }

    /**
     * Builds the notification through direct field assignment and a RemoteViews layout, then calls
     * startForeground with id 2; onCreate swallows any Throwable from here.
     */
    private void showForegroundNotification() {
        Notification notice = new Notification();
        notice.icon = R.drawable.xiaoxitixing;
        notice.tickerText = YoYoApplication.getInstance().getString(R.string.app_name);
        notice.when = System.currentTimeMillis();
        // Tapping the notification starts the launch intent through getActivity, with request code
        // 0 and no flags.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, YoYoApplication.getInstance().getPackageManager().getLaunchIntentForPackage(YoYoApplication.getInstance().getPackageName()), 0);
        RemoteViews contentView = new RemoteViews(YoYoApplication.getInstance().getPackageName(), R.layout.notification_view_yoyo);
        notice.contentIntent = contentIntent;
        notice.contentView = contentView;
        startForeground(2, notice);
    }

    final void restoreMessaging() {
        MessageProcessingCenter.setMessageListener();
        DoAfterLogin.doAfterXmppLogin();
    }

    /**
     * Unlike restoreMessaging, this acts only when an XMPP connection exists, and it also
     * reinstalls the reconnect listener before redoing the post-login work.
     */
    final void reconnectIfConnected() {
        if (XmppUtils.getConnection() != null) {
            MessageProcessingCenter.setReconnectListener();
            MessageProcessingCenter.setMessageListener();
            DoAfterLogin.doAfterXmppLogin();
        }
    }

    final void requestUrl() {
        // Sends an empty Request to the ApiConfig.getSystemTime() base with a fixed suffix; the
        // reply goes to loginHandler.
        YoYoClient.requsetWithoutCheck(ApiConfig.getSystemTime() + "/$android/xxx", new Request(), loginHandler);

    }

    final void createLoader() {
        // Replaces any previous LocationHelper; results go to a LocationCallback bound to this
        // service.
        circleLoader = new LocationHelper(getContext(), new LocationCallback(this));

    }

    public Context getContext() {
        return this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service is driven only through start
        // commands.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = true;
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("创建服务");
        }
        startWorker();
        // 添加断线回调
        MessageProcessingCenter.setReconnectListener();

        // 添加消息处理监听
        MessageProcessingCenter.setMessageListener();

        registerReceivers();
        // A failure to go foreground is ignored, leaving the service running as an ordinary
        // background service.
        try {
            showForegroundNotification();

        } catch (Throwable e) {
        }
    }

    @Override
    public void onDestroy() {
        running = false;
        // Each cleanup step is wrapped separately, so a failure in one, such as a receiver that
        // was never registered, does not skip the other or super.onDestroy().
        try {
            unregisterReceiver(networkReceiver);
        } catch (Exception e) {

        }

        try {
            handler.removeCallbacks(pollTask);
        } catch (Exception e) {

        }

        super.onDestroy();
        if (DebugLogcat.DEBUG) {
            DebugLogcat.logDebug("结束服务");

        }
    }


    private SendService sendService;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // SendService is created on the first start command and reused for later ones. Every start
        // command is passed to it before the default Service result is returned.
        if (sendService == null)
            sendService = new SendService();

        sendService.onStartCommand(intent, flags, startId);
        return super.onStartCommand(intent, flags, startId);
    }


    /**
     * True when the string has an 'e' or 'E' anywhere, e.g. "1.5E3" gives true and "150" gives
     * false.
     */
    final boolean containsExponentChar(String str) {
        return str.contains("e") || str.contains("E");
    }

}
