/*
 * Background thread that calls fillContentList with a new LinkedList and the raw list. It then
 * posts a MeCollectLoadRunnable to the UI thread, which hands the same list and payload to
 * applyCollects.
 */
package net.quameto.guluguluapp.module.settings.activity;

import java.util.LinkedList;
import java.util.List;

class MeCollectLoadThread extends Thread {
    final MeCollectActivity activity;
    final List list;
    final Object payload;

    MeCollectLoadThread(MeCollectActivity activity, List list, Object payload) {
        this.activity = activity;
        this.list = list;
        this.payload = payload;
    }

    @Override
    public void run() {
        LinkedList<String> contents = new LinkedList<String>();
        activity.fillContentList(contents, list);
        if (activity != null) {
            activity.runOnUiThread(new MeCollectLoadRunnable(this));
        }
    }
}
