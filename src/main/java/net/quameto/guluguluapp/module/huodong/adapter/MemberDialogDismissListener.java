/*
 * Cancel-button handler for MemberListAdapter's confirm dialog: it closes the dialog and sends no
 * request.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

class MemberDialogDismissListener implements View.OnClickListener {

    final MemberListAdapter adapter;

    MemberDialogDismissListener(MemberListAdapter memberListAdapter) {
        adapter = memberListAdapter;
    }

    @Override
    public void onClick(View v)
    {
        // confirmDialog is always set before this listener is attached, in showConfirmDialog.
        adapter.confirmDialog.dismiss();
    }
}
