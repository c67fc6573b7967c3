/*
 * Handles the confirm button of PrivilegeDetailAdapter's shared dialog. It closes the dialog and
 * sets up the adapter's CircleOperator with the adapter's context and handler. Then it asks to use
 * the bound card for the current user.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeDetailModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class ConfirmListener implements View.OnClickListener {
    final PrivilegeDetailAdapter adapter;
    final PrivilegeDetailModel model;

    ConfirmListener(PrivilegeDetailAdapter adapter, PrivilegeDetailModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the request, so it is closed even if the request fails.
        adapter.dialog.dismiss();
        CircleOperator co = adapter.getOpeateUtils();
        co.initialize(adapter.context, adapter.handler);
        co.requestPrivilegeUse(model.id, XmppUtils.getCurrentUserName());
    }
}
