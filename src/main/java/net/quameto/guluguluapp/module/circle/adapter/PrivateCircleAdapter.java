/*
 * Lists private circles one per row, each bound through CircleItemView.bindPrivateCircle. Tapping
 * a row records its position in selectedPosition and opens the circle's detail screen through
 * PrivateCircleClickListener.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.PrivateCircleModel;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;

/**
 * 私密圈圈列表的显示Adapter
 */
public class PrivateCircleAdapter extends BaseCircleAdapter<PrivateCircleModel> {

    /**
     * Position of the last tapped row, written by PrivateCircleClickListener; stays 0 until a row
     * is tapped.
     */
    int selectedPosition = 0;

    public PrivateCircleAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (convertView == null) {
            view = new CircleItemView(context);
            view.setBackgroundResource(R.drawable.list_item_selector);
            // Background and height are set only on new rows; recycled rows keep them.
            setItemHeight(view, (int) context.getResources().getDimension(R.dimen.a_130));
        } else {
            view = convertView;
        }

        final PrivateCircleModel model = list.get(position);
        ((CircleItemView) view).bindPrivateCircle(model);
        view.setOnClickListener(new PrivateCircleClickListener(this, position, model));

        return view;
    }

}
