/*
 * Closes the confirm dialog and leaves the screen, returning a result through the host activity
 * only when used privileges changed.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

class DismissAndExitClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    DismissAndExitClickListener(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.confirmDialog.dismiss();
        // On this branch the host activity must be a CircleManageContentActivity, or the cast
        // throws ClassCastException.
        if (fragment.usedPrivilegeChanged) {
            ((CircleManageContentActivity) fragment.getActivity()).finishWithResult();
        } else {
            fragment.getActivity().finish();
        }
    }
}
