package net.quameto.guluguluapp.module;

class TabRefreshRunnable implements Runnable {
    @Override
    public void run() {
        owner.circleHomeFragment.refresh();
        owner.circleHomeFragment.reloadData();
    }

    final MainActivity owner;

    TabRefreshRunnable(MainActivity activity) {
        owner = activity;
    }

}
