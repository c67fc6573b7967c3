/*
 * Keeps a label row's name and icon views in the row tag, so rebinding skips findViewById.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ImpressionViewHolder {
    public TextView nameText;
    public ImageView iconView;
}
