/*
 * Stores the message's what code as the fragment's activity status, counts arrivals of status 25
 * in topicStatus, and starts a pull-down refresh while the topic list is empty.
 */
package net.quameto.guluguluapp.module.manager;

import android.os.Message;

import net.quameto.guluguluapp.module.circle.adapter.MainModelCallback;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;

class ManageContentMessageListener implements MainModelCallback {
    final ManageContentFragment fragment;

    ManageContentMessageListener(ManageContentFragment manageContentFragment) {
        fragment = manageContentFragment;
    }

    @Override
    public void onMainModelLoaded(Message msg, CircleMainModel model) {
        fragment.activityStatus = msg.what;
        // topicStatus only grows here; every message with what 25 adds one.
        if (fragment.activityStatus == 25) {
            fragment.topicStatus++;
        }
        // topicList must be non-null by the time a message arrives.
        if (fragment.topicList.size() == 0){
            fragment.pullDownToRefresh();
        }
    }

}
