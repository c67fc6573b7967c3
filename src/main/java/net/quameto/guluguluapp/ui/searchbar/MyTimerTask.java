/*
 * On a Timer thread, posts an empty message to the SearchBar's handler if the weakly held bar
 * still exists, moving the focus step onto the handler's thread.
 */
package net.quameto.guluguluapp.ui.searchbar;

import android.view.View;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

class MyTimerTask extends TimerTask {
    private WeakReference<View> view;

    public MyTimerTask(View v) {
        view = new WeakReference<View>(v);
    }

    @Override
    public void run() {
        View v = view.get();
        if (v != null) {
            SearchBar bar = (SearchBar) v;
            bar.handler.sendEmptyMessage(0);
        }

    }
}
