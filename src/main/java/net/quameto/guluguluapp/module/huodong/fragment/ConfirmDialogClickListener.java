/*
 * Handles the confirm button of the manage fragment's confirmation dialog: it shows the spinner,
 * sends a request, reloads the activity state for the stored value, then closes the dialog.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class ConfirmDialogClickListener implements View.OnClickListener {
    final HuodongManageFragment fragment;
    final int actionType;
    final String value;


    ConfirmDialogClickListener(HuodongManageFragment fragment,int actionType,String value) {
        super();
        this.fragment = fragment;
        this.actionType = actionType;
        this.value = value;
    }

    @Override
	public void onClick(View view) {
        // Action type 1 sends the stored value as an action request; any other type requests the
        // activity info instead.
        if (actionType == 1) {
            LoadingDialog.showLoading(fragment.getActivity());// 开始转菊花
            fragment.requestActivityAction(value);
            fragment.loadActivityState(value);
        } else {
            LoadingDialog.showLoading(fragment.getActivity());// 开始转菊花
			fragment.requestActivityInfo();
			fragment.loadActivityState(value);
        }
        fragment.confirmDialog.dismiss();
    }
}
