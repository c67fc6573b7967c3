/*
 * UI-thread step posted by RoomCountThread. It binds the chooser adapter, passing true as the
 * first argument only when at least one room is stored, and then sets the listeners.
 */
package net.quameto.guluguluapp.module.friend.fragment;

class RoomCountUiRunnable implements java.lang.Runnable {
    final RoomCountThread thread;
    final int count;

    RoomCountUiRunnable(RoomCountThread thread, int count) {
        this.thread = thread;
        this.count = count;
    }

    public void run() {
        thread.fragment.bindAdapter(count > 0, true);
        thread.fragment.setListener();
    }
}
