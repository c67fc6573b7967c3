/*
 * Linearly interpolates a view's position and scale from start to end values. Each frame's matrix
 * combines a Camera translation with a scale about the view's center. initialize must run before
 * the first frame, because it creates the Camera and sets the pivot from the view's size.
 */
package net.quameto.guluguluapp.util.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class ScaleTranslateAnimation extends Animation
{
        private Camera camera;
        private float toScaleY;
        private float fromScaleY;
        private float fromX;
        private float toX;
        private float fromY;
        private float toY;
        private float fromScaleX;
        private float toScaleX;
        private float pivotX;
        private float pivotY;

        public ScaleTranslateAnimation(float fromX, float toX, float fromY, float toY, float fromScaleX, float toScaleX, float fromScaleY, float toScaleY)
        {
                this.fromX = fromX;
                this.toX = toX;
                this.fromY = fromY;
                this.toY = toY;
                this.fromScaleX = fromScaleX;
                this.toScaleX = toScaleX;
                this.fromScaleY = fromScaleY;
                this.toScaleY = toScaleY;
        }

        protected void applyTransformation(float interpolatedTime, Transformation transformation)
        {
                this.camera.save();
                Matrix matrix = transformation.getMatrix();
                float scaleX = 1.0F;
                float scaleY = 1.0F;
                // Scale is interpolated only when one of its ends differs from 1. For example, 0.5
                // to 1 at t=0.4 gives 0.5+0.4×0.5 = 0.7.
                if ((this.fromScaleX != 1.0F) || (this.toScaleX != 1.0F))
                        scaleX = this.fromScaleX + interpolatedTime * (this.toScaleX - this.fromScaleX);
                if ((this.fromScaleY != 1.0F) || (this.toScaleY != 1.0F))
                        scaleY = this.fromScaleY + interpolatedTime * (this.toScaleY - this.fromScaleY);
                // Translation starts from the from values, so equal from and to values hold a
                // constant offset rather than no offset.
                float translateX = this.fromX;
                float translateY = this.fromY;
                if (this.fromX != this.toX)
                        translateX = this.fromX + interpolatedTime * (this.toX - this.fromX);
                if (this.fromY != this.toY)
                        translateY = this.fromY + interpolatedTime * (this.toY - this.fromY);
                // Y is negated because Camera's Y axis points up while view coordinates point
                // down, so a positive toY moves the view down the screen.
                this.camera.translate(translateX, -translateY, 0.0F);
                this.camera.getMatrix(matrix);
                this.camera.restore();
                // Scale is applied on top of the captured camera matrix. Translating by −pivot
                // first and +pivot last centers the scale on the view's middle.
                matrix.preScale(scaleX, scaleY);
                matrix.postTranslate(this.pivotX, this.pivotY);
                matrix.preTranslate(-this.pivotX, -this.pivotY);
        }

        public void initialize(int width, int height, int parentWidth, int parentHeight)
        {
                super.initialize(width, height, parentWidth, parentHeight);
                this.camera = new Camera();
                // The pivot is the view's center. For example, a 300×200 view pivots at (150,
                // 100).
                this.pivotX = (width * 1.0F / 2.0F);
                this.pivotY = (height * 1.0F / 2.0F);
        }
}
