/*
 * Handles a tap on an interest bubble. It animates that item, with its index, toward the
 * activity's delete button within its scroll view. It also sets the activity's changed flag so the
 * edit is recorded.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.ui.interest.InterestClickListener;
import net.quameto.guluguluapp.ui.interest.InterestBubbleItem;
import net.quameto.guluguluapp.ui.interest.InterestView;

class PersonalInterestClickListener implements InterestClickListener {

    final PersonalInterestActivity1 activity;

    PersonalInterestClickListener(PersonalInterestActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(InterestView interestView, InterestBubbleItem interestItem, int index) {
        activity.playMoveAnimation(interestView, activity.scrollView, activity.deleteButton, interestItem, index);
        activity.changed = true;
    }
}
