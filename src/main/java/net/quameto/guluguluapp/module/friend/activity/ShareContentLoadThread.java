/*
 * Runs confirmShare off the UI thread with the given forceRefresh flag, then posts
 * ShareContentUploadRunnable to the UI thread, so sending starts only after confirmShare returns.
 */
package net.quameto.guluguluapp.module.friend.activity;

class ShareContentLoadThread extends Thread {
    final boolean forceRefresh;

    final ShareContentToFriendActivity activity;

    ShareContentLoadThread(final ShareContentToFriendActivity act, boolean force) {
        this.activity = act;
        this.forceRefresh = force;
    }

    @Override
    public void run() {
        this.activity.confirmShare(this.forceRefresh);
        this.activity.runOnUiThread(new ShareContentUploadRunnable(this));
    }
}
