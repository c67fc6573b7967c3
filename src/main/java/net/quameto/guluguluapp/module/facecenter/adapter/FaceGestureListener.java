/*
 * Callback that receives MotionEvent action codes from FaceTouchListener while a face preview is
 * showing.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

public interface FaceGestureListener {
    void onActionChanged(int action);
}
