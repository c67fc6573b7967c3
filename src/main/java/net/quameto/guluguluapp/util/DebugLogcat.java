package net.quameto.guluguluapp.util;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import net.quameto.guluguluapp.module.YoYoApplication;

/**
 * Logs only when the app is debuggable.
 */
public class DebugLogcat {
    public static boolean DEBUG = false;
    
    static {
        try {
            DebugLogcat.DEBUG = ((YoYoApplication.getInstance().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0x0);
        } catch (Throwable e) {
            DEBUG = false;
        }
    }
    
    /**
     * Logs under the default tag "YoYoLog"; empty messages are dropped.
     */
    public static void logDebug(final String logMessage) {
        if (DebugLogcat.DEBUG && !TextUtils.isEmpty(logMessage)) {
            logDebug("YoYoLog", logMessage);
        }
    }
    
    public static void logDebug(final String logTag, final String logMessage) {
        if (DebugLogcat.DEBUG && !TextUtils.isEmpty(logMessage)) {
            Log.d(logTag, logMessage);
        }
    }
    
    public static void logError(final String logMessage) {
        if (DebugLogcat.DEBUG && !TextUtils.isEmpty(logMessage)) {
            Log.e("YoYoLog", logMessage);
        }
    }
}
