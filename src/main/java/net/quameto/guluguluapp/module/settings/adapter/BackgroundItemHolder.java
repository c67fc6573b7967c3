/*
 * Caches a background tile's image and check-icon views in the row tag so getView can reuse them,
 * and keeps the owning adapter.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.widget.ImageView;

import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class BackgroundItemHolder {

    public RoundedImageView imageView;
    public ImageView iconView;
    final BackgroundAdapter owner;

    BackgroundItemHolder(BackgroundAdapter adapter) {
        this.owner = adapter;
    }
}
