/*
 * Mirrors edits made in the paged grid onto TraversingView's userInfoList.
 */
package net.quameto.guluguluapp.ui.traversing;

import java.util.Collections;

import net.quameto.guluguluapp.ui.dragsortpagegrid.GridChangeListener;

class TraversingDragListener implements GridChangeListener {

    final TraversingView view;

    TraversingDragListener(TraversingView view) {
        this.view = view;
    }

    @Override
    public void onPageChanged(int i) {
        // Removes the entry at index i. A null list, or an index outside 0 to size-1, is ignored.
        if (view.userInfoList != null && i >= 0 && i < view.userInfoList.size()) {
            view.userInfoList.remove(i);
        }
    }

    @Override
    public void onItemMoved(int moveFromPos, int moveToPos) {
        // Swaps the two entries only when both positions are in range. For example, moving 0 to 2
        // in [a,b,c] gives [c,b,a], a swap rather than a shift.
        if (view.userInfoList != null && moveFromPos >= 0 && moveFromPos < view.userInfoList.size()
                && moveToPos >= 0 && moveToPos < view.userInfoList.size()) {
            Collections.swap(view.userInfoList, moveFromPos, moveToPos);
        }
    }
}
