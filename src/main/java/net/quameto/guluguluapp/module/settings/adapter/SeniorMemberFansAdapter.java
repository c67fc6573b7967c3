/*
 * Renders each SeniorMemberFansNoModel as a CircleItemView and routes taps on its state text to a
 * CircleItemClickListener.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.adapter.CircleItemClickListener;
import net.quameto.guluguluapp.module.circle.ui.CircleItemView;
import net.quameto.guluguluapp.module.settings.entity.SeniorMemberFansNoModel;

public class SeniorMemberFansAdapter extends BaseCircleAdapter<SeniorMemberFansNoModel> {

    /**
     * The url argument is neither stored nor used.
     */
    public SeniorMemberFansAdapter(Context context, List<?> list, String url) {
        super(context, list);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        CircleItemView itemView = null;
        if (view == null) {
            itemView = new CircleItemView(context);
            // Height is set only on newly created views; recycled views keep it.
            setItemHeight(itemView, (int)context.getResources().getDimension(R.dimen.a_130));
        } else {
            itemView = (CircleItemView) view;
        }
        itemView.bindSeniorMemberFans(list.get(position));
        // The listener carries the row position and code 13, and is rebound on each call so a
        // recycled row reports its current position.
        itemView.getStateTextView().setOnClickListener(new CircleItemClickListener(this, position, 13));
        return itemView;
    }
}
