/*
 * Passes a selected value code on to the post list screen. Code 12 reruns the first load, code 26
 * refreshes the list, and any other code is ignored.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.ValueSelectedCallback;

class BaseTopicPostListener implements ValueSelectedCallback
{
    final BaseTopicPostActivity activity;

    BaseTopicPostListener(BaseTopicPostActivity activity)
    {
        this.activity=activity;
    }

    @Override
    public void onValueSelected(int types) {
        if (types == 12) {
            activity.onFirstLoad();
        } else if(types==26){
            activity.refreshList();
        }
    }
}
