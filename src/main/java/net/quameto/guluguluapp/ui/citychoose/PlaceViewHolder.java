/*
 * Caches the name text, arrow image and item layout of one place row so PlaceAdapter can rebind
 * recycled rows without repeated findViewById calls. It is stored as the row view's tag.
 */
package net.quameto.guluguluapp.ui.citychoose;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class PlaceViewHolder {

    final PlaceAdapter adapter;
    TextView nameView;
    private RelativeLayout itemLayout;
    ImageView arrowView;

    public PlaceViewHolder(PlaceAdapter placeAdapter, View view) {
        this.adapter = placeAdapter;
        itemLayout = (RelativeLayout) view.findViewById(R.id.item_layout);
        nameView = (TextView) view.findViewById(R.id.place_name);
        arrowView = (ImageView) view.findViewById(R.id.right_array);
    }

}
