/*
 * Background thread that writes the overlay's mode, with 0, to GuideDb for the current user, which
 * keeps the database call off the thread running the click handler.
 */
package net.quameto.guluguluapp.ui;

import net.quameto.guluguluapp.common.db.GuideDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class GuideUpdateThread extends Thread {
    final GuideOverlayView overlayView;

    GuideUpdateThread(final GuideOverlayView overlayView) {
        super();
        this.overlayView = overlayView;
    }

    @Override
    public void run() {
        GuideDb.update(XmppUtils.getCurrentUserName(), this.overlayView.mode,
                0);
    }
}
