/*
 * A click listener for the bottom view's agree or invite control. It prefers the view's interface
 * callback. Otherwise it takes one of two operator paths based on bottomOperatorType, reading the
 * circle id and type from the view at click time.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * Uses the interface callback when one is set; otherwise it falls back to the circle operator.
 */
class ActivityBottomAgreeInviteClickListener implements View.OnClickListener {
    final ActivityBottomView bottomView;

    ActivityBottomAgreeInviteClickListener(ActivityBottomView view) {
        bottomView = view;
    }

    @Override
    public void onClick(View v) {
        if (bottomView.myInterface != null) {
            // The same code 38 goes to the callback here and to requestCircleJoin below, so both
            // paths report the same action.
            bottomView.myInterface.onIndexChanged(38);
        } else {
            // Must run first so circleOperator is non-null for the else branch.
            bottomView.ensureCircleOperator();
            // Operator type 50 takes a separate path.
            if (bottomView.bottomOperatorType == 50) {
                bottomView.performOperator(16);
            } else {
                bottomView.circleOperator.requestCircleJoin(0, 38, bottomView.circleId, YoYoEnum.CircleType.CircleTypeEnum(bottomView.circleType));
            }
        }
    }
}
