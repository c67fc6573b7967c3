/*
 * Loads the current user's guide flags from GuideDb off the UI thread and stores them on
 * MainActivity, then posts GuideLoadCallback to the UI thread to show the guide.
 */
package net.quameto.guluguluapp.module;

import net.quameto.guluguluapp.common.db.GuideDb;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class GuideLoadThread extends Thread {
    @Override
    public void run() {
        owner.guideFlags = GuideDb.select(XmppUtils.getCurrentUserName());
        // Posted only after guideFlags is assigned, so the callback sees the loaded flags.
        owner.runOnUiThread(new GuideLoadCallback(this));
    }

    final MainActivity owner;

    GuideLoadThread(MainActivity activity) {
        owner = activity;
    }

}
