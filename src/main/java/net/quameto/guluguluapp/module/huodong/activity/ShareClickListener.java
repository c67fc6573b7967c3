package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import net.quameto.guluguluapp.ui.bottom_menu.ShareMenuDialog;

/**
 * Opens the share dialog with whatever huodongResponse the activity holds at click time.
 */
class ShareClickListener implements View.OnClickListener {
    final HuodongTabPageListener listener;
    
    ShareClickListener(HuodongTabPageListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ShareMenuDialog dialog = new ShareMenuDialog(listener.activity);
        dialog.setHuodong(listener.activity.huodongResponse);
        dialog.show();
    }
}
