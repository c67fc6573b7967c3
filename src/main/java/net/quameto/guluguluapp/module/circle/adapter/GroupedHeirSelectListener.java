/*
 * Forwards a tap on a heir row's right container to GroupedHeirAdapter.onItemSelected, asking for
 * the listener callback.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.bean.SelectHeirModel;

class GroupedHeirSelectListener implements View.OnClickListener {

    final GroupedHeirAdapter adapter;
    final SelectHeirModel heir;

    GroupedHeirSelectListener(GroupedHeirAdapter adapter, SelectHeirModel heir) {
        this.adapter = adapter;
        this.heir = heir;
    }

    @Override
    public void onClick(View v) {
        // true makes onItemSelected notify the SelectHeirListener before it changes the selected
        // flags.
        adapter.onItemSelected(v, heir, true);

    }
}
