/*
 * Sets, off the UI thread, the install state of each game in the given list. The state comes from
 * the device's installed packages and from the downloaded games stored in GameDb. When all items
 * are set, the thread posts GameListRefreshTask to re-sort and redraw the game center.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.pm.PackageInfo;

import java.util.List;

import net.quameto.guluguluapp.common.db.GameDb;
import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;
import net.quameto.guluguluapp.module.discovery.download.GameDownloadHelper;
import net.quameto.guluguluapp.util.DeviceUtil;

class GameStateUpdateThread extends Thread {

    final GameCenterActivity activity;
    final List             list;

    GameStateUpdateThread(GameCenterActivity activity, List list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        // Both sources are read once, before the loop, and every item is checked against them
        // instead of being queried one by one.
        List<GameCenterItem> downloadedGameItems = GameDb.select();
        List<PackageInfo> installedPackInfoList = DeviceUtil.getInstalledPackages();
        // 3 = installed, 2 = downloaded, 0 = not downloaded
        for (GameCenterItem gameItem : (List<GameCenterItem>) list) {
            if (DeviceUtil.hasPackage(installedPackInfoList, gameItem.getPackageName())) {
                gameItem.setState(3);
            } else if (GameDownloadHelper.isItemInstalledInList(downloadedGameItems, gameItem)) {
                gameItem.setState(2);
            } else {
                gameItem.setState(0);
            }
        }
        activity.runOnUiThread(new GameListRefreshTask(this));
    }
}
