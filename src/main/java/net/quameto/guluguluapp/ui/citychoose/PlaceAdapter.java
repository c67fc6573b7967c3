/*
 * Binds a list of Place objects to rows inflated from item_place_yoyo, reusing a recycled row's
 * PlaceViewHolder through the view tag. The list is held by reference, so the activity fills or
 * clears the same list object and then calls notifyDataSetChanged.
 */
package net.quameto.guluguluapp.ui.citychoose;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import net.quameto.guluguluapp.R;

public class PlaceAdapter extends BaseAdapter {

    private final String TAG = PlaceAdapter.class.getSimpleName();

    private Context context;

    private List<Place> places;

    /**
     * True for the province list, whose rows lead on to cities; false for the city list.
     */
    private boolean showArrow;

    public PlaceAdapter(Context context,
            List<Place> placeList, boolean showArrow) {
        this.context = context;
        this.places = placeList;
        this.showArrow = showArrow;
    }

    @Override
    public int getCount() {
        return places.size();
    }

    @Override
    public Object getItem(int position) {
        return places.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever the list contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PlaceViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_place_yoyo, null);
            holder = new PlaceViewHolder(this, convertView);
            convertView.setTag(holder);
        } else {
            holder = (PlaceViewHolder) convertView.getTag();
        }
        bindItem(position, holder);
        return convertView;
    }

    private void bindItem(int position, PlaceViewHolder holder) {
        Place place = places.get(position);

        // The id must parse as an integer; an id of 0 marks a province that is picked directly, so
        // that row gets no arrow even when arrows are on.
        if (!showArrow || Integer.parseInt(place.getId()) == 0) {
            holder.arrowView.setVisibility(View.GONE);
        } else {
            holder.arrowView.setVisibility(View.VISIBLE);
        }
        holder.nameView.setText(place.getName());
    }
}
