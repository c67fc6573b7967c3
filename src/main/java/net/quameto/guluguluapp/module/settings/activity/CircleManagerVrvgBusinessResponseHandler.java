/*
 * Fills the first five rows of CircleManagerVrvgActivity's list with business figures for a circle
 * once the request succeeds. Each row is fetched by index from the activity's listView, and its
 * item_circle_value TextView is overwritten. The row order in that list must therefore match the
 * field order used here: friends, topic, activity, liveness, then week rank. Failure only sets the
 * cancel-toast flag to false and leaves the rows untouched.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.CircleBussinessInfoModel;

class CircleManagerVrvgBusinessResponseHandler extends ResponeHandler<CircleBussinessInfoModel> {
    final CircleManagerVrvgActivity activity;

    CircleManagerVrvgBusinessResponseHandler(CircleManagerVrvgActivity activity) {
        this.activity = activity;
    }

    public void onBusinessInfoLoaded(CircleBussinessInfoModel info, Object o) {
        setCancelToast(true);

        // Row indices 0 to 4 are used directly, so the list must already contain at least five
        // rows, each with an item_circle_value view.
        View itemView = this.activity.listView.getItemView(0);
        TextView textView = (TextView) itemView.findViewById(R.id.item_circle_value);
        textView.setText(info.getFriends());

        itemView = this.activity.listView.getItemView(1);
        textView = (TextView) itemView.findViewById(R.id.item_circle_value);
        textView.setText(info.getTopic());

        itemView = this.activity.listView.getItemView(2);
        textView = (TextView) itemView.findViewById(R.id.item_circle_value);
        textView.setText(info.getActivity());

        itemView = this.activity.listView.getItemView(3);
        textView = (TextView) itemView.findViewById(R.id.item_circle_value);
        textView.setText(info.getLiveness());

        itemView = this.activity.listView.getItemView(4);
        textView = (TextView) itemView.findViewById(R.id.item_circle_value);
        textView.setText(info.getWeekRank());
    }

    public void onBusinessInfoFailed(CircleBussinessInfoModel response, Object requstObj) {
        setCancelToast(false);
    }

    @Override
    public void onFailure(CircleBussinessInfoModel response, Object requstObj) {
        onBusinessInfoFailed(response, requstObj);
    }

    @Override
    public void onSuccess(CircleBussinessInfoModel response, Object requstObj) {
        onBusinessInfoLoaded(response, requstObj);
    }
}
