/*
 * Deferred removal trigger. When run, it sends message 20 carrying the child position to the
 * grid's handler, a GridHandler, which removes that child.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.os.Message;

class GridPageSwitchRunnable implements Runnable {
    final DragSortGridView2 view;
    final int position;

    GridPageSwitchRunnable(DragSortGridView2 view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void run() {
        Message m = new Message();
        m.what = 20;
        m.arg1 = position;
        view.handler.sendMessage(m);
    }
}
