/*
 * Runs on the UI thread and passes the fragment's focusView to ViewUtil.focusView.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import net.quameto.guluguluapp.util.ViewUtil;

class UiRefreshRunnable implements Runnable {

    final FragmentRefreshTask task;
    final BaseListViewFragment fragment;

    UiRefreshRunnable(FragmentRefreshTask task, BaseListViewFragment fragment) {
        this.task = task;
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ViewUtil.focusView(fragment.focusView);
    }
}
