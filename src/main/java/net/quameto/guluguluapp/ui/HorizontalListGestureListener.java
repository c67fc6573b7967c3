/*
 * Forwards gesture callbacks from a GestureDetector to a HorizontalListView. Down and fling go
 * straight to the view's own handlers. Scroll marks the view as touch-scrolling, adds the
 * horizontal distance to its pending offset and requests a layout. Long press and confirmed tap
 * find the child under the finger and add firstItemIndex to turn that child index into an adapter
 * position before calling the view's item listeners. Item actions are skipped while
 * touchActionBlocked is set.
 */
package net.quameto.guluguluapp.ui;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;

class HorizontalListGestureListener extends GestureDetector.SimpleOnGestureListener {
    final HorizontalListView listView;

    HorizontalListGestureListener(HorizontalListView view) {
        super();
        listView = view;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return listView.handleDown(e);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return listView.handleFling(e1, e2, velocityX, velocityY);
    }

    @Override
    public void onLongPress(MotionEvent e) {
        listView.resetPressedState();
        int position = listView.getChildIndexAt((int) e.getX(), (int) e.getY());
        if (position >= 0 && !listView.touchActionBlocked) {
            View itemView = listView.getChildAt(position);
            AdapterView.OnItemLongClickListener listener = listView.getOnItemLongClickListener();
            if (listener != null) {
                // Child index 2 with firstItemIndex 10 gives adapter position 12, and getItemId
                // receives that same adjusted position.
                position += listView.firstItemIndex;
                if (listener.onItemLongClick(listView, itemView, position, listView.listAdapter.getItemId(position))) {
                    // Haptic feedback fires only when the listener returns true.
                    listView.performHapticFeedback(0);
                }
            }
        }
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        HorizontalListView.setTouchScrolling(listView, true);
        listView.setCurrentScrollState(HorizontalListView.OnScrollStateChangedListener.ScrollState.SCROLL_STATE_TOUCH_SCROLL);
        listView.resetPressedState();
        // nextScrollX takes the truncated distance while handleScrollDelta gets the rounded one,
        // so a distance of 3.6 adds 3 here and passes 4.
        listView.nextScrollX += (int) distanceX;
        listView.handleScrollDelta(Math.round(distanceX));
        listView.requestLayout();
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        listView.resetPressedState();
        AdapterView.OnItemClickListener listener = listView.getOnItemClickListener();
        int position = listView.getChildIndexAt((int) e.getX(), (int) e.getY());
        if (position >= 0 && !listView.touchActionBlocked) {
            View item = listView.getChildAt(position);
            position += listView.firstItemIndex;
            if (listener != null) {
                listener.onItemClick(listView, item, position, listView.listAdapter.getItemId(position));
                // True is returned only when an item listener handled the tap; a hit item with no
                // listener falls through to the view click below.
                return true;
            }
        }
        // a tap outside any item goes to the view's own click listener
        if (listView.viewClickListener != null && !listView.touchActionBlocked) {
            listView.viewClickListener.onClick(listView);
        }
        // False is returned even when the view's click listener ran.
        return false;
    }
}
