/*
 * Keeps the create screen's currentStep equal to the page index that the tab pager reports as
 * selected, so selecting page 2 sets step 2.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.ui.tabpager.OnTabPageSelectedListener;

class TabPageSelectListener implements OnTabPageSelectedListener {
    final HuodongCreateActivity activity;

    TabPageSelectListener(HuodongCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTabPageSelected(int page) {
        activity.currentStep = page;
    }
}
