/*
 * Posted by CircleDetailMemberCallback. When it runs, it reloads the circle detail through the
 * callback's activity with loadDetail(true).
 */
package net.quameto.guluguluapp.module.circle.activity;

class CircleDetailDelayedRefresh implements Runnable {
    final CircleDetailMemberCallback owner;

    CircleDetailDelayedRefresh(CircleDetailMemberCallback owner){
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.activity.loadDetail(true);
    }
}
