/*
 * One-shot global layout listener for a post view. When the view has a nonzero height that differs
 * from the post's stored height, it stores the new height, adds it to the adapter's screen height
 * total and reports that total. It then unregisters itself.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;
import android.view.ViewTreeObserver;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.DebugLogcat;

class PostLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseTopicPostAdapter adapter;
    final TopicPost post;
    final View view;

    PostLayoutListener(BaseTopicPostAdapter adapter, TopicPost topicPost, View view) {
        this.adapter = adapter;
        this.post = topicPost;
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        // Skips views whose height is unchanged and views that are not laid out yet (height 0).
        if (!(this.post.viewHeight == this.view.getHeight() || this.view.getHeight() == 0)) {
            if (DebugLogcat.DEBUG) {
                DebugLogcat.logDebug("BaseTopicPostAdapter", "onGlobalLayout : " + this.post.viewHeight + "   " + this.view.getHeight() + "  " + (this.adapter.screenHeight + this.view.getHeight()));
            }
            this.post.viewHeight = this.view.getHeight();
            this.adapter.screenHeight += this.post.viewHeight;
            if (this.adapter.heightListener != null) {
                this.adapter.heightListener.onIndexSelected(this.adapter.screenHeight);
            }
        }
        // Removal runs on every call, including skipped ones, so each registration handles a
        // single layout pass.
        this.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }
}
