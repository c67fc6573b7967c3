/*
 * Runs on its own thread and hands every outcome back to InitActivity on the UI thread. It posts
 * an InitResultRunnable with a code, or runs handleDeepLink directly. Fields it sets on the
 * activity are written before the matching post.
 */
package net.quameto.guluguluapp.module;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.module.main.TimedEntry;
import net.quameto.guluguluapp.util.AppPrefs;

/**
 * InitActivity's start-up work off the UI thread: reads the stored login and posts
 * InitResultRunnable with the next step. No stored login gives 1000 (guide or login); a stored
 * login gives -2 (auth) for an auth launch, otherwise the splash with the stored user (0) and,
 * after InitActivity.delay, -1 (log in). A deep link while the app is already signed in opens at
 * once over the running app.
 */
class InitLoginThread extends Thread {
	final InitActivity owner;

	InitLoginThread(InitActivity activity) {
		owner = activity;
	}

	private void postResult(int code) {
		// Each code is posted separately, so the UI sees 0 first and -1 only after the sleep.
		owner.runOnUiThread(new InitResultRunnable(owner, code));
	}

	@Override
	public void run() {
		// Checked first: with third-party data and an existing sign-in, no stored login is read at
		// all.
		if (owner.hasThirdPartyData && BaseActivity.isLoginInToAPP) {
			owner.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					owner.handleDeepLink();
				}
			});
			return;
		}

		TimedEntry entry = AppPrefs.getLoginInfo();
		// A disabled entry or an empty label counts the same as no stored login.
		if (entry == null || !entry.isEnabled() || TextUtils.isEmpty(entry.getLabel())) {
			postResult(1000);
			return;
		}
		// Set before any later post, so the runnables read a filled entry.
		owner.entry = entry;
		if (owner.fromAuth) {
			postResult(-2);
			return;
		}

		// The database lookup stays on this thread, off the UI thread; its result is set before
		// the post of 0.
		owner.currentUser = UserDbUtils.queryUser(entry.getLabel());
		postResult(0);
		try {
			// If the thread is interrupted, the sleep ends early and -1 is posted at once.
			Thread.sleep(InitActivity.delay);
		} catch (InterruptedException e) {
		}
		postResult(-1);
	}
}
