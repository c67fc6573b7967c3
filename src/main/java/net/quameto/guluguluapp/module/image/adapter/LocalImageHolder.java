/*
 * Keeps the cover, name and count views of one album row, so LocalImageListAdapter can rebind a
 * recycled row without finding them again.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.widget.TextView;

import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;

class LocalImageHolder {

    final LocalImageListAdapter adapter;
    public RoundedImageView image;
    public TextView name;
    public TextView count;

    LocalImageHolder(LocalImageListAdapter adapter) {
        this.adapter = adapter;
    }
}
