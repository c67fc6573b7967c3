/*
 * Clears the search keyword that HuodongListActivity holds when the view is clicked; no reload is
 * started here.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class ClearKeywordClickListener implements View.OnClickListener {

    final HuodongListActivity activity;

    ClearKeywordClickListener(HuodongListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.keyword = "";
    }
}
