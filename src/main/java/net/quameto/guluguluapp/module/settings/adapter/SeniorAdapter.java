/*
 * Shows four member-privilege rows, each pairing an icon from icons with the label at the same
 * index, using the same row layout as RegisterAdapter.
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

public class SeniorAdapter extends BaseAdapter {

    private String[] labels;
    private LayoutInflater inflater;
    /**
     * getCount returns this length, so labels needs at least four entries, and icon order must
     * match label order.
     */
    private Integer[] icons = {
            R.drawable.huiyuan_20gehaoyou,
            R.drawable.huiyuanquanxian_jiaruquanzi,
            R.drawable.huiyuan_fenxiang2ci,
            R.drawable.huiyuan_tianjia20yinxiang
    };

    public SeniorAdapter(Context context, String[] labels) {
        inflater = LayoutInflater.from(context);
        this.labels = labels;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // The position stands in for the item, as rows have no backing object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        // The holder is created once per inflated row and taken back from the tag when the row is
        // recycled.
        MemberPrivilegeHolder holder;
        if(convertView == null) {
            convertView = inflater.inflate(R.layout.item_img_textview_notimg_yoyo, null);
            holder = new MemberPrivilegeHolder();
            holder.iconView = (ImageView)convertView.findViewById(R.id.img_setting);
            holder.labelView = (TextView)convertView.findViewById(R.id.tv_setting);
            convertView.setTag(holder);
        } else {
            holder = (MemberPrivilegeHolder)convertView.getTag();
        }
        holder.iconView.setImageResource(icons[position]);
        holder.labelView.setText(labels[position]);
        return convertView;
    }
}
