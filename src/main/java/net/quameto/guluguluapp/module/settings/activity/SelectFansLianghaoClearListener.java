/*
 * On click it sets pendingKeyword to null, so later responses in SelectFansLianghaoHandler fill
 * fansList instead of the search results.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

class SelectFansLianghaoClearListener implements View.OnClickListener {
    final SelectFansLianghaoActivity activity;

    SelectFansLianghaoClearListener(SelectFansLianghaoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        this.activity.pendingKeyword = null;
    }
}
