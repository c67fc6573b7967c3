/*
 * Confirm action of the adapter's confirmation dialog: it closes the dialog and sends
 * operateCircle with action 0 as a Member for the adapter's selected row and circle.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.content.Context;
import android.view.View;

import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.util.YoYoEnum;

class JoinMemberClickListener implements View.OnClickListener {
    final FriendJoinCircleAdapter outer;

    JoinMemberClickListener(FriendJoinCircleAdapter outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the request so it does not stay open while the operator
        // works.
        outer.confirmDialog.dismiss();
        CircleOperator operateUtils = outer.getOpeateUtils();
        Context context = outer.context;
        operateUtils.initialize(context, outer.joinHandler);
        // Relies on selectedPosition and selectedCircleId still holding the row the dialog was
        // opened for.
        operateUtils.operateCircle(0, outer.selectedPosition, YoYoEnum.CircleMemberType.Member.value, outer.selectedCircleId);
    }
}
