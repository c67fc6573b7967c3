/*
 * Click handler that only dismisses the confirmDialog held by BaseTopicPostAdapter; no request is
 * sent and no adapter state changes.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final BaseTopicPostAdapter adapter;

    DismissClickListener(BaseTopicPostAdapter baseTopicPostAdapter) {
        adapter = baseTopicPostAdapter;
    }

    @Override
    public void onClick(View view) {
        adapter.confirmDialog.dismiss();
    }
}
