/*
 * Callback receiving the tapped view and its AttachImageItem from the grid adapter.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;

public interface OnImageItemClickListener {
    public void onItemClick(View view, AttachImageItem item);
}
