/*
 * Opens the location screen when a post's location is clicked, passing the content view's context,
 * the x and y of its content location, and the flag true.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.view.View;

import net.quameto.guluguluapp.module.common.LocationActivity;

class PostContentLocationClickListener implements View.OnClickListener {

    final TopicPostContentView contentView;

    PostContentLocationClickListener(TopicPostContentView contentView) {
        this.contentView = contentView;
    }

    @Override
    public void onClick(View view) {

        LocationActivity.startLocation(contentView.context, contentView.content.loc.getX(),
                contentView.content.loc.getY(), true);
    }
}
