package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

/**
 * Cancels by dismissing TopicPostAdapter2's confirm dialog.
 */
class DialogDismissListener implements View.OnClickListener {
    final TopicPostAdapter2 adapter;

    DialogDismissListener(TopicPostAdapter2 topicPostAdapter2) {
        adapter = topicPostAdapter2;
    }

    @Override
    public void onClick(View view) {
        adapter.confirmDialog2.dismiss();
    }
}
