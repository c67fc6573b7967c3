/*
 * Gesture listener bound to one MainActivity tab view. A single tap selects that tab, and a double
 * tap refreshes the content of whichever tab it is, which is found by identity comparison against
 * the activity's four tab fields.
 */
package net.quameto.guluguluapp.module;

import android.view.GestureDetector;
import android.view.MotionEvent;

import net.quameto.guluguluapp.ui.MainTabView;

class MainGestureListener extends GestureDetector.SimpleOnGestureListener {

    final MainActivity owner;

    MainTabView tabView;

    public MainGestureListener(MainActivity activity, MainTabView tab) {
        owner = activity;
        tabView = tab;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {

        // 双击事件
        if (tabView == owner.circleTab) {
            // When canRefresh is false, nothing happens on the circle tab, including the delayed
            // task.
            if (owner.circleHomeFragment.canRefresh()) {
                owner.circleHomeFragment.refreshIfNeeded();
                owner.circleTab.postDelayed(owner.delayedTask, 500);
            }
        } else if (tabView == owner.chatTab) {
            owner.chatMainFragment.reloadTempChat();
        } else if (tabView == owner.discoveryTab) {
            owner.discoveryMainFragment.refreshCircles();
        } else if (tabView == owner.meTab) {
            owner.meMainFragment.pullToRefresh();
        }

        return false;
    }

    @Override
    public boolean onDown(MotionEvent event) {
        // Returning true here makes MainTouchListener consume ACTION_DOWN, so the view keeps
        // receiving the rest of the gesture and taps can be detected.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1,
            MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onScroll(MotionEvent e1,
            MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        // GestureDetector reports the first tap of a double tap here too, so the first tap selects
        // the tab and the second one triggers the refresh.
        owner.setCurrentTab(tabView);
        return false;
    }

}
