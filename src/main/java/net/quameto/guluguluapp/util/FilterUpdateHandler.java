/*
 * Bound to the Looper of the thread that creates it; any message it receives starts a server sync
 * of the filter's words.
 */
package net.quameto.guluguluapp.util;

import android.os.Handler;
import android.os.Message;

class FilterUpdateHandler extends Handler {
    final SensitiveWordFilter filter;

    FilterUpdateHandler(SensitiveWordFilter filter) {
        this.filter = filter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        filter.syncWordsFromServer();
    }
}
