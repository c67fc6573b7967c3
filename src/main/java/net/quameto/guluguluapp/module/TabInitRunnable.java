/*
 * Posted task that makes the main menu fragment load its circles with argument 0.
 */
package net.quameto.guluguluapp.module;

class TabInitRunnable implements Runnable {
    @Override
    public void run() {
        owner.mainMenuFragment.loadCircles(0);
    }

    final MainActivity owner;

    TabInitRunnable(MainActivity activity) {
        owner = activity;
    }

}
