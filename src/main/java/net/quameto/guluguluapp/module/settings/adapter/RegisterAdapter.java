/*
 * Shows a fixed list of three icon-and-label rows, pairing each icon with the label at the same
 * index.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

public class RegisterAdapter extends BaseAdapter {

    private String[] labels;
    private LayoutInflater inflater;
    /**
     * Row count comes from this array, so labels must hold at least three entries or getView fails
     * with an index error.
     */
    private Integer[] icons = {
            R.drawable.huiyuan_nicheng,
            R.drawable.huiyuan_touxiang,
            R.drawable.huiyuan_changzhuchengshi
    };

    public RegisterAdapter(Context context, String[] labels) {
        inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, since no item object stands behind a row.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // Views are looked up only when a row is first inflated, then cached in the tag.
        SettingsIconHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_img_textview_notimg_yoyo, null);
            holder = new SettingsIconHolder();
            holder.iconView = (ImageView)convertView.findViewById(R.id.img_setting);
            holder.labelView = (TextView)convertView.findViewById(R.id.tv_setting);
            convertView.setTag(holder);
        } else {
            holder = (SettingsIconHolder)convertView.getTag();
        }
        holder.iconView.setImageResource(icons[position]);
        holder.labelView.setText(labels[position]);
        return convertView;
    }
}
