/*
 * Forwards a click on the bottom view to the ActivityBottomView's callback when one is set, and
 * otherwise has that view perform the operator itself; either way the current bottomOperatorType
 * is passed.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;

class ActivityBottomViewClickListener implements View.OnClickListener {
    final ActivityBottomView activityBottomView;

    ActivityBottomViewClickListener(final ActivityBottomView activityBottomView) {
        this.activityBottomView = activityBottomView;
    }

    @Override
    public void onClick(final View view) {
        if (this.activityBottomView.myInterface != null) {
            this.activityBottomView.myInterface.onIndexChanged(this.activityBottomView.bottomOperatorType);
        } else {
            this.activityBottomView.performOperator(this.activityBottomView.bottomOperatorType);
        }
    }
}
