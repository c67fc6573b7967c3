/*
 * Holds a row's name and icon views so an adapter can reuse them from the row's tag.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Stored in the row's tag so getView skips repeated findViewById calls.
 */
class FirstClassInterestViewHolder {

    public TextView nameView;

    public ImageView iconView;

}
