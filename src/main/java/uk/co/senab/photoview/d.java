package uk.co.senab.photoview;

import android.widget.ImageView;

// Animates the scale from e to f around the focal point (b, c) over 200 ms.
class d implements Runnable {

    /**
     * Each frame applies only the ratio between the target scale and the current scale. So the
     * matrix ends at f even if frames are late or dropped.
     */
    final b_2 a;
    private final float b, c;
    private final long d;
    private final float e;
    private final float f;
    public d(b_2 attacher, float startScale, float targetScale,
                        final float focalX, final float focalY) {
        this.a = attacher;
        this.b = focalX;
        this.c = focalY;
        d = System.currentTimeMillis();
        this.e = startScale;
        this.f = targetScale;
    }

    private float a() {
        // Fraction of the 200 ms elapsed, capped at 1. For example, 100 ms gives 0.5 before
        // interpolation.
        float t = 1f * (System.currentTimeMillis() - d)
                / 200f;
        t = Math.min(1f, t);
        t = b_2.a_6.getInterpolation(t);
        return t;
    }

    @Override
    public void run() {
        try {
            ImageView imageView = a.c();

            // The view may be gone, which ends the animation.
            if (null == imageView) {
                return;
            }

            float t = a();
            float scale = e + (t * (f - e));
            float deltaScale = scale / a.g();
            a.l.postScale(deltaScale, deltaScale, b, c);
            a.n();
            // We haven't hit our target scale yet, so post ourselves
            // again
            if (t < 1f) {
                a_2.a(imageView, this);
            }
        } catch(Throwable e) {

        }
    }
}
