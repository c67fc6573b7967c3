/*
 * Caches the child views of one grid cell, so the adapter looks them up once and reuses them for
 * recycled cells.
 */
package net.quameto.guluguluapp.module;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;

class GridItemHolder {
    public TextView nameView;
    public CircleImageView avatarView;
    public ImageView coverView;
    public ImageView deleteView;
    public View applyIconView;

    GridItemHolder() {

    }
}
