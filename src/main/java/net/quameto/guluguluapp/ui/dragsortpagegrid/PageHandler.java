/*
 * Runs deferred page work for a DragSortGridView. Messages 18 and 19 call its left and right page
 * scroll and then move the down point to the last touch point. Message 20 completes a pending
 * removal.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.os.Handler;
import android.os.Message;

/**
 * 处理翻页及延迟移除item的消息
 */
class PageHandler extends Handler {
    final DragSortGridView view;

    PageHandler(DragSortGridView view) {
        this.view = view;
    }

    private void saveDownPosition() {
        view.touchDownX = view.touchX;
        view.touchDownY = view.touchY;
    }

    private void removePageAt(int position) {
        // Cleared even when the position is out of range.
        view.animating = false;
        if (position < view.getChildCount() && position >= 0 && view.getChildCount() != 0) {
            // The item removed sits at getNextPageFirstIndex; the position only decides whether
            // anything happens.
            int nextPage = view.getNextPageFirstIndex();
            if (view.adapter != null) {
                view.adapter.removeItem(nextPage);
            }
            view.positionMap.clear();
            view.adapter.notifyDataSetChanged();
            if (view.hideRunnable != null) {
                removeCallbacks(view.hideRunnable);
                view.hideRunnable = null;
            }
            // 同时从本地缓存中移除
            if (view.childViews.size() - 1 >= nextPage) {
                view.childViews.remove(nextPage);
            }
            if (view.swapListener != null) {
                // Reports the removed index as the changed page.
                view.swapListener.onPageChanged(nextPage);
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 18:
                view.onPageScrollLeft();
                saveDownPosition();
                break;
            case 19:
                view.onPageScrollRight();
                saveDownPosition();
                break;
            case 20:
                removePageAt(msg.arg1);
                break;
            default:
                break;
        }
    }
}
