/*
 * Opens the detail screen for a tapped search result. When the activity's type is 1 it opens the
 * topic post screen with the item id. For any other type it launches the activity detail screen by
 * that id.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;

class JoinedObjectItemClickListener implements AdapterView.OnItemClickListener {

    final PersonalJoinedObjectActivity activity;

    JoinedObjectItemClickListener(PersonalJoinedObjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (activity.type == 1) {
            Intent intent = new Intent(activity.getContext(), TopicPostActivity.class);
            // List positions run one ahead of searchItems indices, so position 1 opens the first
            // item.
            intent.putExtra("topicId", activity.searchItems.get(position - 1).id);
            activity.startActivity(intent);
        } else {
            HuodongDetailActivity.launchById(activity.getContext(), activity.searchItems.get(position - 1).id);
        }
    }
}
