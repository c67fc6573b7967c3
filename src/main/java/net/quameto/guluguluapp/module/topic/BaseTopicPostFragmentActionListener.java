/*
 * Routes codes from the adapter's value callback to the fragment: code 12 calls onNoSendPosts,
 * code 26 reloads the posts, and any other code is ignored.
 */
package net.quameto.guluguluapp.module.topic;

import net.quameto.guluguluapp.module.topic.adapter.ValueSelectedCallback;

class BaseTopicPostFragmentActionListener implements ValueSelectedCallback {
    final BaseTopicPostFragment fragment;

    BaseTopicPostFragmentActionListener(BaseTopicPostFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueSelected(int code) {
        if (code == 12) {
            this.fragment.onNoSendPosts();
        } else if (code == 26) {
            this.fragment.reloadPosts();
        }
    }
}
