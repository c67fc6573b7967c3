/*
 * Animates a view's height in a straight line from a start value to a target by reposting itself
 * on the view's message queue. Each run sets the height through the menu fragment until the target
 * is reached or stop is called.
 */
package net.quameto.guluguluapp.module;

import android.os.SystemClock;
import android.view.View;

class ScrollAnimator implements Runnable {
    protected long duration;
    protected long startTime;
    private View view;
    /**
     * 起始
     */
    private int startValue;
    /**
     * 目标
     */
    protected int target;

    protected boolean stopped;
    /**
     * 当前
     */
    private int currentValue;
    /**
     * 间隔
     */
    private int delta;
    final MainMenuFragment menu;

    ScrollAnimator(MainMenuFragment menu) {
        this.menu = menu;
        this.stopped = true;
    }

    private void updateScroll() {
        if (this.stopped || isFinished()) {
            stop();
            return;
        } else {
            // 使成线性增加
            float factory = (float) SystemClock.uptimeMillis()
                    - startTime;
            factory = factory / duration;
            // Height grows with the elapsed fraction of duration, e.g. with start 0, target 200
            // and duration 400, after 100 it is 0.25 × 200 + 0 = 50.
            this.currentValue = (int) (factory * delta) + startValue;
            // 已够
            if (isFinished()) {
                // A late frame can push the fraction past 1. The overshoot is then clamped to
                // target, and the next run finds the state finished and stops.
                this.currentValue = this.target;
            }
            this.menu.setViewHeight(this.view, this.currentValue);

            // 继续下一步动作
            this.view.post(this);
        }
    }

    /**
     * 是否已完成
     */
    private boolean isFinished() {
        return (delta < 0 && currentValue <= target)
                || (delta > 0 && currentValue >= target);
    }

    /**
     * 停止本次变化
     */
    public void stop() {
        this.stopped = true;
        view.removeCallbacks(this);
    }

    /**
     * 开始本次滚动动作
     */
    public void start(View view, long duration, int start, int target) {

        if (view == null)
            return;

        this.view = view;
        this.startTime = SystemClock.uptimeMillis();
        this.duration = duration;
        this.target = target;
        this.stopped = false;
        this.startValue = start;
        this.currentValue = start;
        this.delta = target - start;

        // Dropping any pending post first keeps a restarted animation from running two chains of
        // frames.
        view.removeCallbacks(this);
        view.post(this);

    }

    @Override
    public void run() {
        try {
            updateScroll();
        } catch (Exception exce) {
        }
    }
}
