/*
 * Closes the fragment's confirm dialog and nothing else, leaving the screen open, unlike
 * DismissAndExitClickListener.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    DismissDialogClickListener(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
    }
}
