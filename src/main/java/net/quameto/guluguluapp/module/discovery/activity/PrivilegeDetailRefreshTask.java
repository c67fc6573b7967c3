/*
 * Reloads PrivilegeDetailActivity by requesting the card list and then the list, in that order,
 * each time it runs.
 */
package net.quameto.guluguluapp.module.discovery.activity;

class PrivilegeDetailRefreshTask implements Runnable
{

    final PrivilegeDetailActivity activity;

    PrivilegeDetailRefreshTask(PrivilegeDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        activity.requestCardList();
        activity.requestList();
    }
}
