/*
 * Closes PrivilegeDetailAdapter's shared confirm dialog as its "no" button, without acting on any
 * card.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.view.View;

class DialogCancelListener implements View.OnClickListener {
    final PrivilegeDetailAdapter adapter;

    DialogCancelListener(PrivilegeDetailAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.dialog.dismiss();
    }
}
