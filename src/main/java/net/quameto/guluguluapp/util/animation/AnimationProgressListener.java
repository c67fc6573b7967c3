/*
 * Callback that FlipAnimation calls on every frame with its interpolated time.
 */
package net.quameto.guluguluapp.util.animation;

public abstract interface AnimationProgressListener
{
    public abstract void onProgress(float progress);
}
