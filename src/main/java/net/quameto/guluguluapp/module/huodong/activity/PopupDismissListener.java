/*
 * Clears HuodongListActivity's keyword whenever the popup closes, so a later refresh passes an
 * empty keyword.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.widget.PopupWindow;

class PopupDismissListener implements PopupWindow.OnDismissListener {

    final HuodongListActivity activity;

    PopupDismissListener(HuodongListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss() {
        activity.keyword = "";
    }
}
