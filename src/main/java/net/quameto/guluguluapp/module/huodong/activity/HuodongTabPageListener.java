/*
 * Reconfigures the detail screen's title bar each time a tab is selected, and every handled tab
 * first sends its event code with circleType. Tab 0 shows the detail, requesting it if absent, and
 * may add a share button. Tab 1 loads discussion posts and offers photo actions, and tab 2 loads
 * members once and offers the filter menu. The listeners it installs hold this object and reach
 * the activity through its activity field. Other indices only hide the right image.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.tabpager.OnTabPageSelectedListener;

class HuodongTabPageListener implements OnTabPageSelectedListener {
    final HuodongDetailActivity activity;
    
    HuodongTabPageListener(HuodongDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onTabPageSelected(int index) {
        try {
            // The right image is hidden first, so an icon set by the previous tab does not stay on
            // a tab that sets none.
            activity.titleBar.setRightImageVisiable(View.GONE);
            switch (index) {
                case 0:
                    activity.sendTabEventCode(index, activity.circleType);
                    // When the detail is not loaded yet, it is requested here. The share button is
                    // only set up once huodongResponse exists.
                    if (activity.huodongResponse == null) {
                        activity.requestDetail(true, activity.huodongId);
                    } else {
                        activity.detailFragment.setData(activity.huodongId, activity.circleId, activity.huodongResponse);

                        // Share appears only for managers or joined members, and only when the
                        // server reports isCanShare as 1; any other value keeps it hidden.
                        if ((activity.isManager || activity.isCircleJoined)  && activity.huodongResponse.getIsCanShare() == 1) {
                            // 设置右侧分享按钮
                            activity.titleBar.setRightImageVisiable(View.VISIBLE);
                            activity.titleBar.setRightImage(R.drawable.titlebar_share_bnt_selector);
                            activity.titleBar.setRightButtonClickListener(new ShareClickListener(this)); // 分享
                        }
                    }
                    break;
                case 1:
                    activity.sendTabEventCode(index, activity.circleType);
                    // loadTopicPosts runs only when unregisterSendReceiver returns false.
                    if (!activity.discussFragment.unregisterSendReceiver()) {
                        activity.discussFragment.loadTopicPosts();
                    }
                    // Non-members get no photo button: the right image is hidden again in the else
                    // branch.
                    if (activity.isManager || activity.isCircleJoined) {
                        activity.titleBar.setRightImage(R.drawable.titlebar_paizhao_filter_selector_xml);
                        activity.titleBar.setRightButtonClickListener(new PhotoClickListener(this));
                        activity.titleBar.setRightButtonLongClickListener(new PhotoLongClickListener(this));
                    } else {
                        activity.titleBar.setRightImageVisiable(View.GONE);
                    }
                    break;
                case 2:
                    activity.sendTabEventCode(index, activity.circleType);
                    // Members need the activity status from the detail, so this tab does nothing
                    // until huodongResponse exists.
                    if (activity.huodongResponse != null) {
                        // The isLoaded check prevents reloading, so returning to this tab keeps
                        // the earlier list; the status passed in comes from the detail response.
                        if (!activity.membersFragment.isLoaded()) {
                            activity.membersFragment.setHuodongInfo(activity.huodongId, false, activity.huodongResponse.getStatus());
                            activity.membersFragment.loadMembers();
                        }
                        activity.titleBar.setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
                        activity.titleBar.setRightButtonClickListener(new FilterClickListener(this));
                    }
                    break;
                default:
                    break;
            }
        } catch (Throwable e) {}
    }
}
