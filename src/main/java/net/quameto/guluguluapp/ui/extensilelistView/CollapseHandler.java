/*
 * Shrinks a header by one unit per message until it is gone; PeriodicTicker sends message 0
 * repeatedly and this handler stops that ticker once the height reaches zero.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.os.Handler;
import android.os.Message;

class CollapseHandler
  extends Handler
{
  CollapseHandler(HeaderBaseLayout headerLayout) {
	this.headerLayout = headerLayout;
}

  public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.headerLayout.applyExtendHeight(this.headerLayout.extendHeight - 1);
                // At zero or below, the height is pinned to exactly 0 and the ticking loop is
                // ended.
                if (this.headerLayout.extendHeight <= 0) {
                    this.headerLayout.scrollThread.stopTicking();
                    this.headerLayout.applyExtendHeight(0);
                    return;
                }
                return;
            default:
                return;
        }
    }
    
    final HeaderBaseLayout headerLayout;
}
