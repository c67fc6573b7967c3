/*
 * Callback that receives a status value when a transform state changes.
 */
package net.quameto.guluguluapp.ui.showimage;

public interface OnTransformListener {
    /**
     * 状态改变后的回调函数
     */
    public void onTransform(int status);
}
