/*
 * Rotates a view about its vertical axis through 180 degrees over 600 ms, pushing it away from the
 * camera mid-flip. Each frame reports progress to an optional listener, then builds the matrix
 * with a Camera that initialize creates, so initialize must run before the first frame.
 */
package net.quameto.guluguluapp.util.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class FlipAnimation extends Animation
{
    private Camera camera;
    private float angleRange;
    private float startAngle;
    private float endAngle;
    private final float centerX;
    private final float centerY;
    private final boolean reverse;
    private AnimationProgressListener listener;

    public FlipAnimation(float centerX, float centerY, boolean reverse)
    {
            this.centerX = centerX;
            this.centerY = centerY;
            this.reverse = reverse;
            // A forward flip runs from 360 to 180 and a reverse flip from 0 to 180, so angleRange
            // is -180 or +180.
            this.startAngle = (reverse ? 0 : 360);
            this.endAngle = 180;
            this.angleRange = (this.endAngle - this.startAngle);
            setDuration(600);
    }

    public void setListener(AnimationProgressListener listener)
    {
            this.listener = listener;
    }

    protected void applyTransformation(float interpolatedTime, Transformation transformation)
    {
            if (this.listener != null)
                this.listener.onProgress(interpolatedTime);
            float rotation = this.startAngle + this.angleRange * interpolatedTime;
            // Past the midpoint the angle is shifted so the flip ends face-on at 0. For example,
            // reverse at t=0.75 gives 0+180×0.75−180 = −45.
            if (interpolatedTime > 0.5F)
                rotation -= 180.0F;
            float depth;
            // Depth is 0 at both ends and peaks at centerX halfway through. The two branches give
            // the same value, because sin(πt) equals sin(π(1−t)).
            if (this.reverse)
                depth = (float)(Math.sin(interpolatedTime * Math.PI) * this.centerX);
            else
                depth = (float)(Math.sin((1.0F - interpolatedTime) * Math.PI) * this.centerX);
            Matrix matrix = transformation.getMatrix();
            this.camera.save();
            this.camera.translate(0.0F, 0.0F, depth);
            this.camera.rotateY(rotation);
            this.camera.getMatrix(matrix);
            this.camera.restore();
            // Translating by the center before and after the rotation makes it pivot on (centerX,
            // centerY) instead of the top-left corner.
            matrix.preTranslate(-this.centerX, -this.centerY);
            matrix.postTranslate(this.centerX, this.centerY);
    }

    public void initialize(int width, int height, int parentWidth, int parentHeight)
    {
            super.initialize(width, height, parentWidth, parentHeight);
            this.camera = new Camera();
    }
}
