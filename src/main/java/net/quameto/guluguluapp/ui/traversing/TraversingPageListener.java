/*
 * Drives TraversingView's page indicator from its paged grid and logs each value. onPageChanged
 * sets the current page, and the argument of onItemRemoved becomes the page count.
 */
package net.quameto.guluguluapp.ui.traversing;

import net.quameto.guluguluapp.ui.dragsortpagegrid.PageListener;
import net.quameto.guluguluapp.util.DebugLogcat;

class TraversingPageListener implements PageListener {

    final TraversingView view;

    TraversingPageListener(TraversingView view) {
        this.view = view;
    }

    @Override
    public void onPageChanged(int currentPage) {
        DebugLogcat.logDebug("osean","currentPage:"+currentPage);
        view.pointView.setCurrentItem(currentPage);

    }

    @Override
    public void onItemRemoved(int currentItem) {
        DebugLogcat.logDebug("osean", "pageNums:" + currentItem);
        view.pointView.setPageSize(currentItem);
    }
}
