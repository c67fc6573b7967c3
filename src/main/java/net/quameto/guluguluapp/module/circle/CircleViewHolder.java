/*
 * Plain holder with public fields for a row's round avatar view and its name text view.
 */
package net.quameto.guluguluapp.module.circle;

import android.widget.TextView;

import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;

public class CircleViewHolder {

    public CircleImageView avatarView;
    public TextView nameView;

}
