/*
 * Keeps the step icon matched to the selected tab, with one drawable for each of positions 0 to 3.
 * Any other position leaves the icon as it was.
 */
package net.quameto.guluguluapp.module.settings.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.tabpager.OnTabPageSelectedListener;

class MemberWayTabListener implements OnTabPageSelectedListener {
    final MemberWayActivity activity;

    MemberWayTabListener(MemberWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabPageSelected(int position) {
        // The drawable is set as the view's background, so it stretches to the view's bounds.
        if (position == 0) {
            activity.wayIcon.setBackgroundResource(R.drawable.step_zhuce2);
        } else if (position == 1) {
            activity.wayIcon.setBackgroundResource(R.drawable.step_putong1);
        } else if (position == 2) {
            activity.wayIcon.setBackgroundResource(R.drawable.step_gaoji2);
        } else if (position == 3) {
            activity.wayIcon.setBackgroundResource(R.drawable.step_chengzhang);
        }
    }
}
