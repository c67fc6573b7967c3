/*
 * Carries out the action a user confirmed in ActivityPostManageAdapter's confirm dialog. Each
 * listener is built with a post, its list position and an option code. On click it copies the
 * position and option into the adapter's shared pendingPosition and pendingOption fields. It then
 * sends the matching request through sendPostRequest and dismisses actionConfirmDialog.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class DialogActionClickListener implements View.OnClickListener {
    final ActivityPostManageAdapter adapter;
    final int position;
    final int option;
    final TopicPost post;

    DialogActionClickListener(ActivityPostManageAdapter manageAdapter, int postPosition, int chosenOption, TopicPost targetPost) {
        adapter = manageAdapter;
        position = postPosition;
        option = chosenOption;
        post = targetPost;
    }

    @Override
    public void onClick(View view) {
        adapter.pendingPosition = position;
        adapter.pendingOption = option;
        // The option codes are the ones PostMenuItemClickListener picks: 0 sends isontop "0", 1
        // sends isontop "1", and 2 sends a soft delete. Any other value sends nothing, but the
        // dialog is still dismissed.
        switch (option) {
            case 0:
                adapter.sendPostRequest(ApiConfig.setPostOnTop(), "postId", post.getId(), "isontop", "0");
                break;
            case 1:
                adapter.sendPostRequest(ApiConfig.setPostOnTop(), "postId", post.getId(), "isontop", "1");
                break;
            case 2:
                adapter.sendPostRequest(ApiConfig.softDeleteActivityPost(), "postId", post.getId());
                break;
        }
        adapter.actionConfirmDialog.dismiss();
    }
}
