package net.quameto.guluguluapp.module.friend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds an interest row's views. checkedIcon is set only for selectable rows.
 */
class InterestViewHolder {
    public ImageView imageView;
    public TextView nameView;
    public ImageView checkedIcon;
}
