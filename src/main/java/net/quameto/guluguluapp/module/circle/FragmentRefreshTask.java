/*
 * A TimerTask that holds its fragment only weakly. When it runs and the fragment and its activity
 * still exist, it posts a UiRefreshRunnable to the UI thread.
 */
package net.quameto.guluguluapp.module.circle;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

import net.quameto.guluguluapp.common.initapp.BaseFragment;

class FragmentRefreshTask extends TimerTask {

    private WeakReference<BaseFragment> fragmentRef;

    public FragmentRefreshTask(BaseFragment fragment) {
        fragmentRef = new WeakReference<BaseFragment>(fragment);

    }


    @Override
    public void run() {

        // The fragment passed to the constructor must be a BaseListViewFragment, or this cast
        // throws ClassCastException.
        BaseListViewFragment fragment = (BaseListViewFragment) fragmentRef.get();
        if (fragment == null) return;
        if (fragment.getActivity() == null) {
            return;
        }

        // Timer tasks run on the Timer's background thread, and views may only be touched on the
        // UI thread, so the work is posted there.
        fragment.getActivity().runOnUiThread(new UiRefreshRunnable(this, fragment));
    }


}
