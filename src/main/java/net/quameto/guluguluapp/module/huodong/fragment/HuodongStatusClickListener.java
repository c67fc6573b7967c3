/*
 * Handles the manage fragment's state button according to the numeric status in remark. Statuses
 * 10, 11, 20, 21, 22 and 23 open the confirm dialog with the current buttonState, 41 moves the tab
 * pager to page 2, and any other status does nothing. In every case the activity state is then
 * reloaded.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

class HuodongStatusClickListener implements View.OnClickListener {
    final HuodongManageFragment fragment;

    HuodongStatusClickListener(HuodongManageFragment manageFragment) {
        super();
        fragment = manageFragment;
    }

    @Override
    public void onClick(View view) {
        int button;
        button = Integer.parseInt(fragment.remark);
        switch(button) {
        default:
            break;

        case 11: 
        case 10: 
            fragment.showConfirmDialog(fragment.buttonState, fragment.activityId);
            break;

        case 20:
            // fall through

        case 22:
            fragment.showConfirmDialog(fragment.buttonState, fragment.activityId);
            break;

        case 21: // fall through
        
        case 23:
            fragment.showConfirmDialog(fragment.buttonState, fragment.activityId);
            break;

        case 41:
            fragment.tabPager.setCurrentPage(2);
            break;
        }
        fragment.loadActivityState(fragment.activityId);
    }
}
