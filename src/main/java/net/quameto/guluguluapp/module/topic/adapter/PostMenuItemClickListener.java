/*
 * Maps a row of the management menu to an option code for showConfirmDialog. The codes are the
 * same ones that DialogActionClickListener switches on.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.module.topic.bean.TopicPost;

class PostMenuItemClickListener implements AdapterView.OnItemClickListener {
    final ActivityPostManageAdapter adapter;
    final TopicPost post;
    final int position;

    PostMenuItemClickListener(ActivityPostManageAdapter manageAdapter, TopicPost targetPost, int postPosition) {
        adapter = manageAdapter;
        post = targetPost;
        position = postPosition;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long id) {
        switch (row) {
            case 0:
                // Row 0 toggles pinning. A post with getIsOnTop() == 0 gets option 1, which later
                // sends isontop "1"; any other value gets option 0, which sends "0".
                if (post.getIsOnTop() == 0) {
                    adapter.showConfirmDialog(post, 1, position);
                    return;
                } else {
                    adapter.showConfirmDialog(post, 0, position);
                    return;
                }
            // Row 1 asks for a soft delete with option 2; any row beyond 1 is ignored.
            case 1:
                adapter.showConfirmDialog(post, 2, position);
                return;
            default:
                return;
        }
    }
}
