/*
 * Shows the user's circles as SearchCircleItemView rows. Each row carries its model as its tag, so
 * one shared click listener can find the circle for whichever row was tapped.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModel;
import net.quameto.guluguluapp.module.circle.ui.SearchCircleItemView;
import net.quameto.guluguluapp.module.download.storage.DownloadHelper;

public class MyCircleListAdapter extends BaseCircleAdapter<MyInterestingCircleModel> {
    /**
     * Passed unchanged to CircleDetailActivity when a row is tapped.
     */
    int dividerHeight = 23;

    public MyCircleListAdapter(Context context, List<MyInterestingCircleModel> list) {
        super(context, list);
    }

    /**
     * One listener serves every row, because the clicked circle is read from the view's tag, not
     * captured per position.
     */
    private View.OnClickListener itemClickListener = new MyCircleClickListener(this);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SearchCircleItemView view;

        if (convertView == null) {
            view = new SearchCircleItemView(context);
            view.setTag((String) null);

        } else {
            view = (SearchCircleItemView) convertView;
        }
        MyInterestingCircleModel item = list.get(position);

        // Replaces any earlier tag, so a recycled row always carries its current model.
        view.setTag(item);

        // Uses portraitUrl when it is present and falls back to posterUrl when portraitUrl is null
        // or empty.
        view.setAvatarAndName(DownloadHelper.isNullOrEmpty(item.portraitUrl) ? item.posterUrl : item.portraitUrl, item.name);
        view.setOnClickListener(itemClickListener);
        return view;
    }
}
