/*
 * Callback that reports a change in the operate state of the row at a position, together with a
 * delete flag.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

public interface OperateChangeListener {
    void onOperateChanged(int position, int isDelete);
}
