/*
 * Click handler for a row's use text in PrivilegeDetailAdapter. It reads the adapter's clickable
 * flag at click time, so setClickable also applies to rows already shown.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.discovery.been.PrivilegeDetailModel;

class UseClickListener implements View.OnClickListener {
    final PrivilegeDetailAdapter adapter;
    final PrivilegeDetailModel model;

    UseClickListener(PrivilegeDetailAdapter adapter, PrivilegeDetailModel model) {
        this.adapter = adapter;
        this.model = model;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickable) {
            adapter.onUse(model);
        }
    }
}
