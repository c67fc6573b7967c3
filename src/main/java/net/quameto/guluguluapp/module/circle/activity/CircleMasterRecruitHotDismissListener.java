/*
 * When the popup closes, the search word is cleared and currentPage goes back to 1, so the next
 * search starts from its first page.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.widget.PopupWindow;

class CircleMasterRecruitHotDismissListener implements PopupWindow.OnDismissListener {

    final CircleMasterRecruitHotActivity activity;

    CircleMasterRecruitHotDismissListener(CircleMasterRecruitHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.searchWord = null;
        activity.currentPage = 1;
    }
}
