/*
 * Hands a finished TextLayoutThread's item list and request data to the activity's onItemsLoaded;
 * it is posted onto the UI thread.
 */
package net.quameto.guluguluapp.module.friend.activity;

class TextLayoutRunnable implements Runnable {

    final TextLayoutThread thread;

    TextLayoutRunnable(TextLayoutThread mthread) {
        thread = mthread;
    }

    @Override
    public void run() {
        thread.activity.onItemsLoaded(thread.list, thread.data);
    }
}
