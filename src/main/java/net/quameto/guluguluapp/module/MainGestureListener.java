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
        return true;
    }

    @Override
    public boolean onFling(MotionEvent paramMotionEvent1,
            MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent paramMotionEvent) {
    }

    @Override
    public boolean onScroll(MotionEvent paramMotionEvent1,
            MotionEvent paramMotionEvent2, float paramFloat1, float paramFloat2) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent paramMotionEvent) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent paramMotionEvent) {
        owner.setCurrentTab(tabView);
        return false;
    }

}
