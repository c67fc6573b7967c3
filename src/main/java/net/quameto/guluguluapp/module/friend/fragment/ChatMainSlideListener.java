package net.quameto.guluguluapp.module.friend.fragment;

import net.quameto.guluguluapp.util.animation.AnimationProgressListener;

class ChatMainSlideListener implements AnimationProgressListener {
    final boolean visible;
    final ChatMainFragment fragment;

    ChatMainSlideListener(ChatMainFragment fragment, boolean visible) {
        this.fragment = fragment;
        this.visible = visible;
    }

    @Override
    public void onProgress(float progress) {
        if (progress > .5f) {
            fragment.switchFragment(visible);
        }
    }
}
