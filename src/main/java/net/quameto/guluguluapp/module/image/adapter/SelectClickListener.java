/*
 * Forwards a tap on a cell's selection badge to the adapter's selectListener, with the item
 * captured at bind time.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

class SelectClickListener implements View.OnClickListener {
    final LocalImageGridAdapter adapter;
    final AttachImageItem item;

    SelectClickListener(LocalImageGridAdapter adapter,
                        AttachImageItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // Looked up at tap time; when it is null, the tap is ignored.
        if (this.adapter.selectListener != null)
            this.adapter.selectListener.onItemClick(view, item);
    }

}
