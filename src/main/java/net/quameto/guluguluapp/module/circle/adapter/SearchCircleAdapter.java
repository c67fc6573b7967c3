/*
 * Shows circle search results, one SearchCircleItemView per result. All cells share one click
 * listener, which reads the circle back from the tapped cell, so rows need no per-position
 * listener.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.SearchCircleModel;
import net.quameto.guluguluapp.module.circle.ui.SearchCircleItemView;

public class SearchCircleAdapter extends BaseCircleAdapter<SearchCircleModel> {
    /**
     * Source value that the click listener passes to the detail screen.
     */
    int sourceType = 23;
    private View.OnClickListener itemClickListener = new SearchCircleClickListener(this);

    public SearchCircleAdapter(Context context, List<SearchCircleModel> list) {
        super(context, list);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchCircleItemView cell;
        if (convertView == null) {
            cell = new SearchCircleItemView(context);
            cell.setTag((String) null);
        }
        else {
            cell = (SearchCircleItemView) convertView;
        }

        // setData runs on every bind, so a recycled cell shows the circle for its new position.
        cell.setData(list.get(position));
        cell.setOnClickListener(this.itemClickListener);

        return cell;
    }
}
