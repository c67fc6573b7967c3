/*
 * Sends a join request for a private-circle invitation row, but only while the user is not yet a
 * member. The operator is initialised with the adapter's InvitePrivateHandler, so the result
 * returns to InvitePrivateCircleAdapter.handleJoinMessage.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.bean.InviteJoinPrivateCircleModel;
import net.quameto.guluguluapp.util.YoYoEnum;

class InvitePrivateClickListener implements View.OnClickListener {
    final InvitePrivateCircleAdapter outer;
    final InviteJoinPrivateCircleModel model;
    final int position;

   InvitePrivateClickListener(InvitePrivateCircleAdapter outer, InviteJoinPrivateCircleModel model, int position) {
        this.outer = outer;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        // After handleJoinMessage sets this model's memberType to Member, further clicks on the
        // row do nothing.
        if (YoYoEnum.CircleMemberType.isNoMember(model.memberType)) {
            CircleOperator operateUtils = outer.getOpeateUtils();
            Context context = outer.context;
            operateUtils.initialize(context, outer.handler);
            operateUtils.requestCircleJoin(position, 38, model.id, YoYoEnum.CircleType.CircleTypeEnum(model.circleType));
        }

    }
}
