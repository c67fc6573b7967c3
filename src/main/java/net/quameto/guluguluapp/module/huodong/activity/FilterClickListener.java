/*
 * Title-bar button handler for the members tab that opens the detail activity's member filter
 * menu, reached through the tab listener.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class FilterClickListener implements View.OnClickListener {
    final HuodongTabPageListener listener;
    
    FilterClickListener(HuodongTabPageListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        listener.activity.showMemberFilterMenu();
    }
}
