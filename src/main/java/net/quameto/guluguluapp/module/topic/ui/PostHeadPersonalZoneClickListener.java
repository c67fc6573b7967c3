/*
 * Opens the personal zone screen on click, passing the head view's context and its topicId value
 * to PersonalZoneActivity.startWithUserName.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;

class PostHeadPersonalZoneClickListener implements View.OnClickListener {

    final TopicPostHeadView headView;

    PostHeadPersonalZoneClickListener(TopicPostHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onClick(View view) {

        PersonalZoneActivity.startWithUserName(headView.context, headView.topicId);
    }
}
