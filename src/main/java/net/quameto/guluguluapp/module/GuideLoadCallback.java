/*
 * Runs on the UI thread after GuideLoadThread finishes and shows guide index 0 on that thread's
 * activity.
 */
package net.quameto.guluguluapp.module;

class GuideLoadCallback implements Runnable {
    @Override
    public void run() {
        owner.owner.showGuide(0);
    }

    final GuideLoadThread owner;

    GuideLoadCallback(GuideLoadThread thread) {
        owner = thread;
    }

}
