/*
 * Handles taps on the zone list. When the other user's settings limit access, every tap only shows
 * a toast, with one message for positions 0 and 1 and another for all others. Otherwise position 2
 * opens impressions and any other position opens a test.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ToastUtil;

class ZoneItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalZoneActivity activity;

    ZoneItemClickListener(PersonalZoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.isSettingLimited && (position == 0 || position == 1)) {
            ToastUtil.showToast(R.string.cannot_test_because_his_setting);
        } else if (activity.isSettingLimited) {
            ToastUtil.showToast(R.string.cannot_add_impression_because_his_setting);
        } else if (position == 2) {
            PersonalImpressionActivity.startWithUserItem(activity.getContext(), activity.userItem);
        } else {
            if (activity.isSelf) {
                // On one's own zone, stored results open, with position 0 mapping to code 2 and
                // others to 1. On another user's zone the test starts, passing whether position is
                // 1 and the friend flag.
                activity.zoneTopView.openTestResult((position == 0) ? 2 : 1);
            } else {
                TestActivity.start(activity.getContext(), activity.userItem, (position == 1), activity.isFriend);
            }
        }
    }
}
