/*
 * Closes the manage fragment's confirmation dialog and does nothing else, serving as its cancel
 * button.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

class DismissDialogClickListener implements View.OnClickListener {
    final HuodongManageFragment fragment;

    DismissDialogClickListener(HuodongManageFragment manageFragment) {
        super();
        fragment = manageFragment;
    }

    @Override
	public void onClick(View view) {
        fragment.confirmDialog.dismiss();
    }
}
