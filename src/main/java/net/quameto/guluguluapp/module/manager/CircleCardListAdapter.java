/*
 * Renders circle member cards as UserItemView rows: getView creates or reuses a row, sizes new
 * rows from the a_10 dimension, then bindItem fills it from the model at that position. Tapping
 * the row opens the member's personal zone, and the right button opens the card screen for that
 * member. Both listeners are rebuilt on every bind, so they carry the current model and position.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleCardModel;
import net.quameto.guluguluapp.ui.UserItemView;

public class CircleCardListAdapter extends BaseCircleAdapter<CircleCardModel> {
    /**
     * Package-visible so OpenCircleCardClickListener can pass it to the card screen.
     */
    String circleId;
    /**
     * Key handed to the model's getSecondText to choose what the row's second line shows.
     */
    private String secondaryField;

    public CircleCardListAdapter(Context context,
                                 List<?> datas, String circleId, String secondaryField) {
        super(context, datas);
        this.circleId = circleId;
        this.secondaryField = secondaryField;
    }

    private void bindItem(UserItemView view, int position) {
        CircleCardModel model = list.get(position);

        view.setAvatar(model.portraitUrl);
        view.setTitle(model.nickname);
        view.setRemarks(model.getAlias());
        view.setSecondLineText(model.getSecondText(this.secondaryField));
        view.showRightButton(2, "修改");
        view.setOnClickListener(new OpenPersonalZoneClickListener(this, model));
        view.getRightBtn().setOnClickListener(
                new OpenCircleCardClickListener(this, position, model));
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        UserItemView itemView = null;
        // Only freshly created rows get layout params and padding; recycled rows keep the ones set
        // when they were made.
        if (view == null) {
            itemView = new UserItemView(context);
            view = itemView;
            // Row height and side padding are multiples of this dimension; if a_10 resolves to 10
            // px, the row is 130 px tall with 30 px on each side.
            int padding = (int) context.getResources().getDimension(R.dimen.a_10);
            view.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 13 * padding));
            view.setPadding(3 * padding, 0, 3 * padding, 0);
        } else {
            itemView = (UserItemView) view;
        }
        bindItem(itemView, position);
        return view;
    }
}
