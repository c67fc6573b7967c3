/*
 * Builds tip texts off the UI thread by running the fragment's three fill methods in order, then
 * posts a UserTipsUiUpdater to the UI thread to apply the tips.
 */
package net.quameto.guluguluapp.module.manager;

import java.util.LinkedList;
import java.util.List;

class LoadUserTipsThread extends Thread {
    final UserTipFragment fragment;
    final Object param;
    final List userTips;

    LoadUserTipsThread(UserTipFragment fragment, List userTips, Object param) {
        this.fragment = fragment;
        this.userTips = userTips;
        this.param = param;
    }

    @Override
    public void run() {
        List<String> tipContexts = new LinkedList<>();
        fragment.fillPostTopicText(tipContexts, userTips);
        fragment.fillTopicText(tipContexts, userTips);
        fragment.fillCommentText(tipContexts, userTips);
        // The fragment may be detached while this thread runs; in that case the result is dropped
        // rather than applied to a gone view.
        if ((fragment.getActivity() != null) && (fragment.isAdded()))
            fragment.getActivity().runOnUiThread(new UserTipsUiUpdater(LoadUserTipsThread.this));

    }
}
