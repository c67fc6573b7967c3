/*
 * Static helpers that read device, storage and package information and start other activities. The
 * Android services they use come from the application instance returned by
 * YoYoApplication.getInstance(), so that instance must exist before they are called.
 * isPackageInstalled fetches the installed package list and passes it to hasPackage, which scans
 * it for a name match. Several methods catch their failures and return a default (false, null or a
 * fixed value) instead of throwing.
 */
package net.quameto.guluguluapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

/**
 * 有关设备获取的方法
 */
public class DeviceUtil {

    public static int getTransparentColor() {
        return R.color.transparent;
    }

    /**
     * Drawable resource id of the list footer background.
     */
    public static int getFooterBackground() {
        return R.drawable.bg_topic_footer_xml;
    }

    /**
     * Half a dp converted to pixels, computed once when the class is first loaded.
     */
    public static int hairlinePx = ScreenUtils.dpToPx(0.5f);

    //应用安装
    public static boolean installApk(String path) {
        // A null or empty path, or a path that is missing or not a regular file, returns false
        // without starting anything.
        if (TextUtils.isEmpty(path))
            return false;
        File apkfile = new File(path);
        if (!apkfile.exists() || !apkfile.isFile())
            return false;
        try {
            Intent i = new Intent();
            // The activity is started from the application context rather than an activity, so the
            // new-task flag is required.
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setAction(Intent.ACTION_VIEW);
            // The package-archive MIME type lets the system installer handle this view intent.
            i.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
            YoYoApplication.getInstance().startActivity(i);
        } catch (Throwable ex) {
        }
        // True means the file existed and a start was attempted; an exception thrown while
        // starting the activity is caught and still leads here.
        return true;
    }

    public static boolean hasPackage(List<PackageInfo> packageInfos, String packageName) {
        // A null or empty list or a null name returns false before any scan.
        if (packageInfos == null || packageInfos.size() == 0 || packageName == null)
            return false;
        // Linear scan with an exact, case-sensitive match on packageName.
        for (int i = 0; i < packageInfos.size(); i++) {
            if (packageName.equals(packageInfos.get(i).packageName))
                return true;
        }
        return false;
    }

    public static boolean isPreHoneycomb() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB;
    }

    // Falls back to the int variant where the long one is unavailable
    private static long getBlockSize(StatFs stat) {
        try {
            // getBlockSizeLong exists only from API 18; on older platforms the call throws
            // NoSuchMethodError, which is caught so the int getter is used instead and widened to
            // long.
            return stat.getBlockSizeLong();
        } catch (Throwable t) {
            return stat.getBlockSize();
        }
    }

    // Falls back to the int variant where the long one is unavailable
    private static long getAvailableBlocks(StatFs stat) {
        try {
            return stat.getAvailableBlocksLong();
        } catch (Throwable t) {
            return stat.getAvailableBlocks();
        }
    }

    //获取可用空间
    public static long getAvailableStorage() {
        StatFs statfsInfo = new StatFs(Environment.getExternalStorageDirectory().getPath());
        long blockSize = getBlockSize(statfsInfo);
        long availableBlocks = getAvailableBlocks(statfsInfo);
        // Result is in kilobytes, computed in long arithmetic: 1,000,000 free blocks × 4096 bytes
        // = 4,096,000,000 bytes, / 1024 = 4,000,000 KB.
        return availableBlocks * blockSize / 1024;
    }

    //获取安装的应用
    public static List<PackageInfo> getInstalledPackages() {
        return YoYoApplication.getInstance().getPackageManager().getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
    }

    //判断手机厂商
    public static boolean isSamsung() {
        // The manufacturer is lowercased first, so "Samsung" and "SAMSUNG" both match.
        return "samsung".equals(Build.MANUFACTURER.toLowerCase());
    }

    //获取版本号
    public static int getVersionCode() {
        // Returned unchanged if the app's own package lookup fails.
        int versionCode = 21;
        PackageInfo packageInfo;
        try {
            packageInfo = YoYoApplication.getInstance().getPackageManager()
                    .getPackageInfo(YoYoApplication.getInstance().getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static boolean isPackageInstalled(String item2) {
        // Fetches the full installed-package list on every call before scanning it.
        return hasPackage(getInstalledPackages(), item2);
    }

    public static String getChannelId() {
        String channelId = "yoyo";
        try {
            ApplicationInfo appInfo = YoYoApplication.getInstance().getPackageManager()
                    .getApplicationInfo(YoYoApplication.getInstance().getPackageName(), PackageManager.GET_META_DATA);
            // getString returns null when the manifest value was stored as a number, so the int is
            // read instead; if the key is absent, getInt gives 0 and the result is "0".
            channelId = appInfo.metaData.getString("CHANNEL_ID");
            if (channelId == null) {
                channelId = String.valueOf(appInfo.metaData.getInt("CHANNEL_ID"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return channelId;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getMacAddress() {
        try {
            WifiManager wifiManager = (WifiManager) YoYoApplication.getInstance().getSystemService(
                    Context.WIFI_SERVICE);
            // Null when there is no WifiManager or no connection info; any exception also ends in
            // null.
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            return wifiInfo != null ? wifiInfo.getMacAddress() : null;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    public static String getDeviceId() {
        String deviceId = null;
        try {
            TelephonyManager telephonyManager = ((TelephonyManager) YoYoApplication.getInstance().getSystemService(
                    Context.TELEPHONY_SERVICE));
            // Any failure, such as a missing service or missing phone-state permission, leaves
            // deviceId null.
            deviceId = telephonyManager.getDeviceId();
        } catch (Throwable ex) {
        }
        return deviceId;
    }


    //启动应用
    public static void launchApp(String packageName) {
        try {
            // getLaunchIntentForPackage returns null for a package that is not installed or has no
            // launcher activity; the resulting NullPointerException is caught, so the call does
            // nothing.
            Intent intent = YoYoApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            YoYoApplication.getInstance().startActivity(intent);
        } catch (Throwable t) {
        }
    }

}
