/*
 * Runs on the Timer's thread. It first checks that the fragment can still be reached and is
 * attached, then posts the focus change to the main thread, where views may be touched.
 */
package net.quameto.guluguluapp.module.circle;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

import net.quameto.guluguluapp.util.ViewUtil;

/**
 * Timer job that gives focus back to the fragment's cached view on the UI thread, holding the
 * fragment weakly so a pending task does not keep it alive.
 */
class CircleRefreshTimerTask extends TimerTask {

	private WeakReference<CircleListViewBaseFragment> fragmentRef;

	CircleRefreshTimerTask(CircleListViewBaseFragment fragment) {
		fragmentRef = new WeakReference<CircleListViewBaseFragment>(fragment);
	}

	@Override
	public void run() {
		final CircleListViewBaseFragment fragment = fragmentRef.get();
		// A collected fragment, or one no longer attached to an activity, makes the task do
		// nothing.
		if (fragment == null || fragment.getActivity() == null) {
			return;
		}
		fragment.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// fragment.editView is read when the runnable runs, not when it was posted.
				ViewUtil.focusView(fragment.editView);
			}
		});
	}
}
