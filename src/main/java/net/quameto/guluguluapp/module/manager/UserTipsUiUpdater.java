/*
 * Runs on the UI thread after LoadUserTipsThread finishes and passes that thread's tips and
 * request param to the fragment's applyTips.
 */
package net.quameto.guluguluapp.module.manager;

class UserTipsUiUpdater implements Runnable {
    final LoadUserTipsThread task;

    UserTipsUiUpdater(LoadUserTipsThread task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.fragment.applyTips(task.userTips, task.param);
    }
}
