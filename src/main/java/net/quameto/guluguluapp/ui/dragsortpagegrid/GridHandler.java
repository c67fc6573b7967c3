/*
 * Handles the grid's deferred work. Message 18 turns a drag one page forward and 19 one page back;
 * message 20, sent by GridPageSwitchRunnable, finishes a removal started by
 * removeViewWithAnimation. After a page turn the down point moves to the last drag point.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.os.Message;
import android.view.View;

class GridHandler extends BaseGridHandler {
    final DragSortGridView2 view;

    GridHandler(DragSortGridView2 view) {
        this.view = view;
    }

    private void saveDownPosition() {
        view.downX = view.moveX;
        view.downY = view.moveY;
    }

    private void removeViewAt(int position) {
        // Position must index an existing child.
        if (position < view.getChildCount() && position >= 0 && view.getChildCount() != 0) {
            if (view.adapter != null) {
                // Drops the adapter's last item, because removeViewWithAnimation already swapped
                // the removed item to the end.
                view.adapter.removeItem(view.getChildCountWithoutAddView() - 1);
            }
            View item = view.getChildAt(position);
            if (item != null) {
                view.removeView(item);
                // Also dropped from the cache so refreshViews cannot reuse it.
                view.viewCache.remove(item);
            }
            // Cleared before the refresh rebuilds children from the adapter.
            view.positionMap.clear();
            view.adapter.notifyDataSetChanged();
            if (view.pageSwitchRunnable != null) {
                removeCallbacks(view.pageSwitchRunnable);
                view.pageSwitchRunnable = null;
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 18:
                view.scrollForward();
                saveDownPosition();
                break;
            case 19:
                view.scrollBackward();
                saveDownPosition();
                break;
            case 20:
                removeViewAt(msg.arg1);
                break;
            default:
                break;
        }
    }
}
