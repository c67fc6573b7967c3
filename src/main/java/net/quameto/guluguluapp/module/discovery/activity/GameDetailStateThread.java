/*
 * Works out, off the UI thread, the install state of the detail page's game and stores it on
 * gameItem. It then posts GameDetailStateTask to redraw the download button.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.pm.PackageInfo;

import java.util.List;

import net.quameto.guluguluapp.module.discovery.download.GameDownloadHelper;
import net.quameto.guluguluapp.util.DeviceUtil;

class GameDetailStateThread extends Thread {

    final GameDetailActivity activity;

    GameDetailStateThread(GameDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<PackageInfo> installedPackInfoList = DeviceUtil.getInstalledPackages();
        // 3 = installed, 2 = downloaded, 0 = not downloaded
        if (DeviceUtil.hasPackage(installedPackInfoList, activity.gameItem.getPackageName())) {
            activity.gameItem.setState(3);
        } else if (GameDownloadHelper.isInstalledFromDb(activity.gameItem)) {
            activity.gameItem.setState(2);
        } else {
            activity.gameItem.setState(0);
        }
        activity.runOnUiThread(new GameDetailStateTask(this));
    }
}
