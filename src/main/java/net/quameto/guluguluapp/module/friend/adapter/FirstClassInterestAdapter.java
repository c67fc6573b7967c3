/*
 * Backs a flat list of InterestItem rows. setInterests swaps in the list and refreshes. getView
 * inflates a row or reuses one through its cached holder, then sets the name. It puts the shared
 * placeholder bitmap in the icon, then asks MultimediaUtil to load the item's icon URL into that
 * same ImageView.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class FirstClassInterestAdapter extends BaseAdapter {

    private List<InterestItem> interests;

    private Bitmap defaultBitmap;

    /**
     * The placeholder is loaded lazily and reloaded if it was recycled, so all rows share one
     * Bitmap instead of decoding one per row.
     */
    public Bitmap getDefaultBitmap() {
        if (defaultBitmap == null || defaultBitmap.isRecycled()) {
            defaultBitmap = BitmapUtil.loadBitmap(R.drawable.quanziyonghu_round);
        }

        return defaultBitmap;
    }


    public void setInterests(List<InterestItem> interests) {
        this.interests = interests;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setInterests is
        // called.
        return interests == null ? 0 : interests.size();
    }

    @Override
    public Object getItem(int position) {
        return interests.get(position);
    }

    @Override
    public long getItemId(int position) { return position; }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        FirstClassInterestViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_first_class_interest_yoyo, null);

            holder = new FirstClassInterestViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.first_interest_item_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.first_interest_item_img);

            convertView.setTag(holder);
        } else {
            holder = (FirstClassInterestViewHolder) convertView.getTag();
        }

        // The background is set on every bind, whether the row is new or reused.
        convertView.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);

        InterestItem item = interests.get(position);

        holder.nameView.setText(item.getName());
        // The placeholder goes in first, so a reused row does not keep the previous item's icon
        // while the new one loads.
        holder.iconView.setImageBitmap(getDefaultBitmap());

        MultimediaUtil.loadImage(item.getIconUrl(), holder.iconView, 0);

        return convertView;
    }
}
