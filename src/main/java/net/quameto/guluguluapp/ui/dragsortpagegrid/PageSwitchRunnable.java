/*
 * Deferred removal trigger. When run, it sends message 20 with the stored position to the
 * DragSortGridView's handler; PageHandler treats that message as a pending removal.
 */
package net.quameto.guluguluapp.ui.dragsortpagegrid;

import android.os.Message;

class PageSwitchRunnable implements Runnable {
    final DragSortGridView view;
    final int position;

    PageSwitchRunnable(DragSortGridView view, int position) {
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
