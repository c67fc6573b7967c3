/*
 * List adapter for local image albums, one row per album with its cover, name and photo count.
 * getView inflates a row once, keeps its views in a LocalImageHolder tag and reuses the row.
 * bindView fills every view from the album at the given position.
 */
package net.quameto.guluguluapp.module.image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.image.model.LocalImageInfoModelList;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class LocalImageListAdapter extends BaseCircleAdapter<LocalImageInfoModelList> {

    private int itemSize;

    public LocalImageListAdapter(Context c, List<?> ls) {
        super(c, ls);

        itemSize = (int) c.getResources().getDimension(R.dimen.a_100);
    }

    private void bindView(LocalImageHolder holder, int position) {
        LocalImageInfoModelList item = list.get(position);

        // The placeholder is set before loading, so a recycled row doesn't show the previous
        // album's cover while the new one loads.
        holder.image.setImageResource(R.drawable.quanziyonghu_xiao);
        MultimediaUtil.loadImage(item.coverUrl, holder.image, R.drawable.quanziyonghu_xiao);

        holder.name.setText(item.name);
        // A count of -1 hides the label; any other value, 0 included, is shown followed by 张, so
        // 12 becomes "12张".
        if (item.photoCount == -1) {
            holder.count.setVisibility(View.GONE);
        } else {
            holder.count.setVisibility(View.VISIBLE);
            holder.count.setText(item.photoCount + "张");
        }
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        LocalImageHolder holder = null;
        if (convertView == null) {
            holder = new LocalImageHolder(this);
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_local_image_listview_yoyo, null);

            holder.image = (RoundedImageView) convertView
                    .findViewById(R.id.imageview);
            // A radius of 0 turns off corner rounding on this rounded image view.
            holder.image.setCornerRadius(0.0F);
            holder.name = (TextView) convertView.findViewById(R.id.textview);
            holder.count = (TextView) convertView
                    .findViewById(R.id.num_textview);

            convertView.setTag(holder);
        } else {
            holder = (LocalImageHolder) convertView.getTag();
        }

        bindView(holder, position);

        return convertView;
    }

}
