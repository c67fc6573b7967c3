/*
 * Orders game center items in three tiers using GameCenterAdapter.compareFlags. New items come
 * first, with the later expiry time first among them. Next come items in state 3, then items with
 * a state above 1. In the last two tiers, the later downloadTime comes first.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import java.util.Comparator;

import net.quameto.guluguluapp.module.discovery.been.GameCenterItem;

class GameCenterComparator implements Comparator<GameCenterItem> {

    final GameCenterAdapter adapter;

    GameCenterComparator(GameCenterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int compare(GameCenterItem lhs, GameCenterItem rhs) {
        return compareItems(lhs, rhs);
    }

    public int compareItems(GameCenterItem lhs, GameCenterItem rhs) {
        int result = adapter.compareFlags(lhs.isNew(), rhs.isNew(),
                lhs.getNewExpiredTime(), rhs.getNewExpiredTime());
        if (result == 0) {
            // 状态3：已安装
            boolean opened1 = lhs.getState() == 3;
            boolean opened2 = rhs.getState() == 3;
            long time1 = lhs.downloadTime;
            long time2 = rhs.downloadTime;
            result = adapter.compareFlags(opened1, opened2, time1, time2);
            if (result == 0) {
                // A state above 1 covers both 2 and 3. This tier only matters when the earlier
                // tiers tie, for example a state 2 item against a state 0 item.
                boolean installed1 = lhs.getState() > 1;
                boolean installed2 = rhs.getState() > 1;
                time1 = lhs.downloadTime;
                time2 = rhs.downloadTime;
                result = adapter
                        .compareFlags(installed1, installed2, time1, time2);
            }
        }
        return result;
    }

}
