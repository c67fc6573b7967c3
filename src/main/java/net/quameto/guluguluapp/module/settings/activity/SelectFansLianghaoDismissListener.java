/*
 * When the popup closes, it resets searchPage to 1 and clears pendingKeyword. The next search then
 * starts at page 1, and responses go to fansList.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.widget.PopupWindow;

class SelectFansLianghaoDismissListener implements PopupWindow.OnDismissListener {
    final SelectFansLianghaoActivity activity;

    SelectFansLianghaoDismissListener(SelectFansLianghaoActivity activity) {
        this.activity = activity;
    }

    public void onDismiss() {
        this.activity.searchPage = 1;
        this.activity.pendingKeyword = null;
    }
}
