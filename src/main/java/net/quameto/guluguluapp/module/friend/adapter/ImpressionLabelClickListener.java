/*
 * Handles a tap on one impression label row by asking the adapter to add that label; addItem
 * ignores it when the label is already chosen or two are chosen.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.friend.been.ImpressionItem;

class ImpressionLabelClickListener implements View.OnClickListener {
    final ImpressionLabelAdapter adapter;
    final ImpressionItem item;

    ImpressionLabelClickListener(ImpressionLabelAdapter adapter, ImpressionItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.addItem(item);
    }
}
