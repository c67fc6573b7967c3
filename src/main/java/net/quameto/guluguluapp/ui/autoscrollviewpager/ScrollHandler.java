/*
 * Drives the auto-scroll loop. Each what-0 message moves the pager one page and queues the next
 * tick using the pager's current interval, so setInterval takes effect from the following tick.
 */
package net.quameto.guluguluapp.ui.autoscrollviewpager;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler {

    final AutoScrollViewPager pager;

    ScrollHandler(AutoScrollViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages with any other code are ignored.
        switch (msg.what) {
            case 0:
                pager.scrollToNext();
                pager.scheduleScroll(pager.interval);
                break;

        }
    }
}
