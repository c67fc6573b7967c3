/*
 * Lists special offers as poster rows with a receive button. Each SpecialModel's poster url is
 * bound to the row, and button taps go to a CircleItemClickListener. When the list is empty, the
 * row shows dataView and hides dataLayout instead.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.adapter.CircleItemClickListener;
import net.quameto.guluguluapp.module.settings.entity.SpecialModel;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class SpecialModelAdapter extends BaseCircleAdapter<SpecialModel> {

    /**
     * Holds the context used to inflate rows, since the superclass constructor receives only the
     * list.
     */
    private Context context;
    public SpecialModelAdapter(Context context, List<?> list) {
        super(list);
        this.context = context;
    }

    private void bindItem(SpecialPreferentialHolder holder, int position) {
        // The poster shows quanziyonghu_da9 as a placeholder while loading; the button listener
        // carries the position and code 13.
        MultimediaUtil.loadImage(list.get(position).getPosterUrl(), holder.posterView, R.drawable.quanziyonghu_da9);
        holder.receiveButton.setOnClickListener(new CircleItemClickListener(this, position, 13));
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        SpecialPreferentialHolder holder;
        if(view == null) {
            holder = new SpecialPreferentialHolder(this);
            view = LayoutInflater.from(context).inflate(R.layout.item_special_preferential_listview_yoyo, null);
            holder.posterView = (ImageView)view.findViewById(R.id.characteristic_preferential_img);
            holder.receiveButton = (Button)view.findViewById(R.id.receive_preferential);
            holder.dataView = (TextView)view.findViewById(R.id.data_show_layout);
            holder.dataLayout = (LinearLayout)view.findViewById(R.id.show_data_linear_layout);
            view.setTag(holder);
        } else {
            holder = (SpecialPreferentialHolder)view.getTag();
        }

        // Binding happens only when the list has entries.
        if (list.size() > 0) {
            bindItem(holder, position);
        } else {
            holder.dataView.setVisibility(View.VISIBLE);
            holder.dataLayout.setVisibility(View.GONE);
        }
        return view;
    }
}
