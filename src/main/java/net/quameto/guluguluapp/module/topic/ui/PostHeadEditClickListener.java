/*
 * Opens the post-modifying screen on click, handing it the head view's context and its apiData so
 * that post can be edited.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

import net.quameto.guluguluapp.module.topic.ModifiedPostActivity;

class PostHeadEditClickListener implements View.OnClickListener {

    final TopicPostHeadView headView;

    PostHeadEditClickListener(TopicPostHeadView headView) {
        this.headView = headView;
    }

    @Override
    public void onClick(View view) {

        ModifiedPostActivity.launch(headView.context, headView.apiData);
    }
}
