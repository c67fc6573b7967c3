/*
 * Join control for CircleWithFriendsAdapter rows, mirroring the non-member branch of
 * CircleJoinClickListener without its system-circle check. It acts only when the user has no
 * pending application and is not a member: an uninvited private circle opens the circle card,
 * otherwise a request goes through the adapter's CircleOperator initialised with the adapter's
 * handler.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel3;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

class FriendJoinApplyClickListener implements View.OnClickListener {
    final CircleWithFriendsAdapter outer;
    final FriendJoinCircleModel3 model;
    final int position;

    FriendJoinApplyClickListener(CircleWithFriendsAdapter outer, FriendJoinCircleModel3 model, int position) {
        this.outer = outer;
        this.model = model;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Members and users whose application is still pending get no reaction from a click.
        if (!model.getIsApply() && YoYoEnum.CircleMemberType.isNoMember(model.memberType)) {
            if (model.circleType == YoYoEnum.CircleType.PRIVATE.getValue()
                    && model.isBeInvited() == false) {
                CircleCardActivity.startWithPosition(outer.context, position, model.id, XmppUtils.getCurrentUserName(), "", "", 0);

            } else {
                CircleOperator operateUtils = outer.getOpeateUtils();
                Context context = outer.context;
                operateUtils.initialize(context, outer.handler);
                // Code 38 with the circle type is used for an accepted invitation; a plain join
                // uses operateCircle with action 0 and the current memberType.
                if (model.isBeInvited()) {
                    operateUtils.requestCircleJoin(position,
                            38, model.id, YoYoEnum.CircleType
                                    .CircleTypeEnum(model.circleType));
                } else {
                    operateUtils.operateCircle(0, position, model.memberType, model.id);
                }
            }

        }
    }
}
