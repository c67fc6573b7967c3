/*
 * Discussion-tab title-bar button that opens the detail activity's image chooser, reached through
 * the tab listener.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

class PhotoClickListener implements View.OnClickListener {
    final HuodongTabPageListener listener;
    
    PhotoClickListener(HuodongTabPageListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onClick(View v) {
        listener.activity.showImageChooser();
    }
}
