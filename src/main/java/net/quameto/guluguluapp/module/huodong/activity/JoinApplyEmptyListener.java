/*
 * When an index is selected and HuodongJoininApplyActivity has no applications, shows the empty
 * view at a 75 dp offset and sets the footer with 0. A non-empty list is left alone.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.OnIndexSelectedListener;
import net.quameto.guluguluapp.util.ScreenUtils;

class JoinApplyEmptyListener implements OnIndexSelectedListener {

    final HuodongJoininApplyActivity activity;

    JoinApplyEmptyListener(HuodongJoininApplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIndexSelected(int index) {
        if (activity.applyList.size() == 0) {
            activity.showEmptyView("", R.style.a36_99, ScreenUtils.dpToPx(75F));
            activity.updateFooterView(0);
        }
    }
}
