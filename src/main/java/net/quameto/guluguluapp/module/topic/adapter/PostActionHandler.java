/*
 * Handles the server reply to a post action and updates the adapter's list to match. Both failure
 * and success hide the loading dialog and toast any non-empty server message. Only success changes
 * the list, according to pendingOption, and then refreshes the adapter.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.text.TextUtils;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * Server callback for a post action chosen in ActivityPostManageAdapter; it reads the adapter's
 * pendingOption and pendingPosition, so those must be set before the request is sent.
 */
class PostActionHandler extends ResponeHandler<Response> {
    final ActivityPostManageAdapter adapter;
    
    PostActionHandler(ActivityPostManageAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public void onFailure(Response rsp, Object reason) {
        LoadingDialog.hideLoading();
        // A failed request leaves the list and the pending fields unchanged.
        if (rsp != null && !TextUtils.isEmpty(rsp.getMsg())) {
            ToastUtil.showToast(rsp.getMsg());
        }
    }

    @Override
    public void onSuccess(Response t, Object reason) {
        LoadingDialog.hideLoading();
        if (t != null && !TextUtils.isEmpty(t.getMsg())) {
            ToastUtil.showToast(t.getMsg());
        }
        switch (adapter.pendingOption) {
            case 2: // delete
                adapter.list.remove(adapter.pendingPosition);
                break;
            case 1: // pin to top
                // Pinning moves the post from pendingPosition to the front and marks it as on top;
                // for example, pinning index 3 of [A,B,C,D] gives [D,A,B,C]. The cast requires the
                // adapter's list to be an ArrayList.
                TopicPost pinnedPost = adapter.list.remove(adapter.pendingPosition);
                pinnedPost.setIsOnTop(1);
                ((ArrayList) adapter.list).add(0, pinnedPost);
                break;
            case 0: // unpin
                TopicPost unpinnedPost = adapter.list.get(adapter.pendingPosition);
                // Unpinning the front post while the next post is also pinned moves it to index 1,
                // so [P1,P2,X] becomes [P2,P1,X]. In every other case the post stays where it is
                // and only loses its flag. remove(Object) drops the first element that equals the
                // post.
                if (adapter.pendingPosition == 0 && adapter.list.size() > 1 && adapter.list.get(1) != null
                        && adapter.list.get(1).getIsOnTop() == 1) {
                    unpinnedPost.setIsOnTop(0);
                    adapter.list.remove(unpinnedPost);
                    ((ArrayList) adapter.list).add(1, unpinnedPost);
                } else {
                    unpinnedPost.setIsOnTop(0);
                }
                break;
            // Any other option value only triggers the refresh below.
            default:
        }
        adapter.notifyDataSetChanged();
    }

}
