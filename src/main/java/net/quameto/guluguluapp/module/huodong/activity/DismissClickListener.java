package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

/**
 * Closes the member filter menu. filterMenu must exist before this listener fires.
 */
class DismissClickListener implements View.OnClickListener {
    final HuodongDetailActivity activity;
    
    DismissClickListener(HuodongDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.filterMenu.dismiss();
    }
}
