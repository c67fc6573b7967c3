/*
 * Posted to a row view so it runs after layout, when the row has a real height. It records that
 * height on the comment, adds it to the adapter's running list height and reports the new total
 * and the position to the height listener.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.topic.bean.TopicComment;

class HeightUpdater implements Runnable {
    final TopicCommentAdapter adapter;
    final int position;
    final View view;

    HeightUpdater(TopicCommentAdapter adapter, int position, View view) {
        this.adapter = adapter;
        this.position = position;
        this.view = view;
    }

    @Override
    public void run() {
        if (this.position < this.adapter.list.size()) {
            TopicComment comment = this.adapter.list.get(this.position);
            // Zero means not yet measured; rebinding an already measured comment skips this so its
            // height is not added to the total twice.
            if (comment.viewHeight == 0) {
                comment.viewHeight = this.view.getHeight();
                this.adapter.totalHeight += this.view.getHeight();
                if (this.adapter.heightListener != null) {
                    this.adapter.heightListener.onHeightChanged(this.adapter.totalHeight, this.position);
                }
            }
        }
    }
}
