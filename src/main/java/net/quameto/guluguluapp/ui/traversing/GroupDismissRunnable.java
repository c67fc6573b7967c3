/*
 * Finishes a delayed close of TraversingGroupWindow. It does the real dismiss, clears the pending
 * post and the dismissing flag, empties selectedUsers, and reports the fixed event code with
 * openTime.
 */
package net.quameto.guluguluapp.ui.traversing;

import net.quameto.guluguluapp.util.EventCodes;

class GroupDismissRunnable implements Runnable {
    final TraversingGroupWindow owner;

    GroupDismissRunnable(TraversingGroupWindow groupWindow) {
        owner = groupWindow;
    }

    @Override
    public void run() {
        owner.superDismiss();
        owner.pointView.removeCallbacks(this);
        owner.dismissing = false;
        owner.selectedUsers.clear();
        EventCodes.reportEventCode(EventCodes.jhyCyjhyA010, owner.openTime);
    }
}
