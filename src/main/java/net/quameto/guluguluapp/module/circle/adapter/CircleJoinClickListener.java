/*
 * Reacts to the join/state control of a FriendJoinCircleAdapter row. System circles and rows with
 * a pending application are ignored. For non-members, an uninvited private circle opens the circle
 * card, and any other circle sends a request through the adapter's CircleOperator set up with
 * joinHandler. For members, and only when the adapter shows state and the circle is Open or
 * NotOpen, the action depends on role: Master goes to the retirement application, FieldWorkMaster
 * gets a toast, Manager gets a confirmation popup, and anyone else goes through the adapter's
 * joinCircle.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.PopupActionClickListener;
import net.quameto.guluguluapp.module.circle.activity.CircleCardActivity;
import net.quameto.guluguluapp.module.circle.activity.RetirementApplyActivity;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

class CircleJoinClickListener implements View.OnClickListener {
    final FriendJoinCircleAdapter outer;
     final int position;
     final FriendJoinCircleModel model;

     CircleJoinClickListener(FriendJoinCircleAdapter outer, FriendJoinCircleModel model, int position) {
        this.outer = outer;
    this.model = model;
    this.position = position;
    }

    @Override
     public void onClick(View v) {

        if(model.isSystemGulu()||model.getIsApply())
            return;

        //no member
        if (YoYoEnum.CircleMemberType.isNoMember(model.memberType)) {

            // A private circle can be joined directly only by invitation; without one the user is
            // sent to the card screen with this row position, the current user name and empty
            // extra strings.
            if (model.circleType == YoYoEnum.CircleType.PRIVATE.getValue()
                    && model.isBeInvited() == false) {
                CircleCardActivity.startWithPosition(outer.context, position, model.id, XmppUtils.getCurrentUserName(), "", "", 0);
            } else {
                CircleOperator operateUtils = outer.getOpeateUtils();
                Context context = outer.context;
                operateUtils.initialize(context, outer.joinHandler);
                // Invited users send requestCircleJoin with code 38, as the other invite listeners
                // in this package do; others send operateCircle with action 0 and their current
                // memberType.
                if(model.isBeInvited()) {
                    operateUtils.requestCircleJoin(position, 38, model.id, YoYoEnum.CircleType.CircleTypeEnum(model.circleType));
                } else {
                    operateUtils.operateCircle(0, position, model.memberType, model.id);
                }
            }
        }
        //Member/Master
        else if (outer.showState && (model.status == YoYoEnum.CircleState.Open.value ||model.status==YoYoEnum.CircleState.NotOpen.value)) {
            if (model.memberType == YoYoEnum.CircleMemberType.Master.value) {
                RetirementApplyActivity.launch(outer.context,model.id, 1, model.circleType);
            } else if (model.memberType == YoYoEnum.CircleMemberType.FieldWorkMaster.value) {
                ToastUtil.showToast(R.string.probationary_gulu_owner_cannot_tuixiu);
            } else {
                // A Manager is asked to confirm first; the PopupActionClickListener carries the
                // operator, row position, code 41, circle id and current user, so the request is
                // only sent from the popup.
                if (model.memberType == YoYoEnum.CircleMemberType.Manager.value) {
                    CircleOperator operateUtils = outer.getOpeateUtils();
                    Context context = outer.context;
                    operateUtils.initialize(context, outer.joinHandler);
                    operateUtils.showClickDialog(outer.context, "是否辞去咕噜小当家的职务?", new PopupActionClickListener(operateUtils, 0, position, 41, model.id, XmppUtils.getCurrentUserName()));
                }else{
                    // Any other member role falls through to the adapter's joinCircle with this
                    // row's position and circle id.
                    outer.joinCircle(position, model.id);
                }
            }
        }
    }
}
