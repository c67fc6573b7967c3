/*
 * Animates a view's layout height linearly in interpolated time from a start value to an end
 * value, requesting a new layout on every frame. The current height is also written into the
 * shared GroupState's expandedGroup field.
 */
package net.quameto.guluguluapp.ui;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

class HeightAnimation extends Animation {
    private int startHeight;
    private int heightDelta;
    private View target;
    private GroupState groupState;

    HeightAnimation(View target, int start, int end, GroupState groupState) {
        this.startHeight=start;
        this.heightDelta=end-start;
        this.target=target;
        this.groupState=groupState;

        // The start height is applied at construction, before the animation's first frame.
        target.getLayoutParams().height=start;
        target.requestLayout();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        if(interpolatedTime < 1.f) {
            // For example, from 0 to 200 at interpolated time 0.25, the height is (int) 50.0,
            // which is 50; the cast truncates fractional values.
            int realheight=(int) (startHeight + heightDelta * interpolatedTime);
            target.getLayoutParams().height=realheight;
            groupState.expandedGroup=realheight;
            target.requestLayout();
        } else {
            // The last frame uses the exact end value, so truncation cannot leave the view short
            // of its target.
            int realheight=startHeight + heightDelta;
            target.getLayoutParams().height=realheight;
            groupState.expandedGroup=realheight;
            target.requestLayout();
        }
    }
}
