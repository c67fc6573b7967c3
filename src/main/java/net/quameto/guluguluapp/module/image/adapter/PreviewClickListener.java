/*
 * Forwards a tap on a grid cell to the adapter's imageClickListener, with the item bound when this
 * listener was made.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

class PreviewClickListener implements View.OnClickListener {

    final LocalImageGridAdapter adapter;
    final AttachImageItem item;

    PreviewClickListener(LocalImageGridAdapter adapter,
                         AttachImageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Read at tap time, so a listener set later still applies.
        if (this.adapter.imageClickListener != null)
            this.adapter.imageClickListener.onItemClick(view, item);
    }

}
