/*
 * Holds one MyInterestAdapter row's text and delete-icon views, plus the adapter that created it.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class MyInterestViewHolder {
    public ImageView deleteIcon;
    public TextView textView;
    final MyInterestAdapter adapter;

    MyInterestViewHolder(MyInterestAdapter adaptor) {
        adapter = adaptor;
    }
}
