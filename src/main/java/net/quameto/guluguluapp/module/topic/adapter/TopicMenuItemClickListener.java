/*
 * Dispatches a tap in the adapter's action menu by comparing the row's text with entries of a
 * string array resource, then dismisses actionMenu.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class TopicMenuItemClickListener implements AdapterView.OnItemClickListener {
    final BaseTopicPostAdapter adapter;

    TopicMenuItemClickListener(BaseTopicPostAdapter baseTopicPostAdapter) {
        adapter = baseTopicPostAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int row, long id) {
        // Rows are matched by their displayed text, not by row index, so the labels must equal
        // array entries 0 to 6. A row with no textview, or with text matching no entry, still
        // closes the menu.
        TextView textView = (TextView) view.findViewById(R.id.textview);
        if (textView != null) {
            String[] stringArray = adapter.context.getResources()
                    .getStringArray(R.array.topic_post_midledialog_operator_array6);
            // Array index decides the action: 0 copy, 1 reply, 2 report, 3 edit, 4 share, 5
            // cancelCollect, 6 bindCommentView. The array needs at least seven entries whenever
            // the earlier comparisons fail.
            if (textView.getText().toString().equals(stringArray[0])) {
                adapter.copyContent();
            } else if (textView.getText().toString().equals(stringArray[1])) {
                adapter.replyPost();
            } else if (textView.getText().toString().equals(stringArray[2])) {
                adapter.reportPost();
            } else if (textView.getText().toString().equals(stringArray[3])) {
                adapter.editPost();
            } else if (textView.getText().toString().equals(stringArray[4])) {
                adapter.sharePost();
            } else if (textView.getText().toString().equals(stringArray[5])) {
                adapter.cancelCollect();
            } else if (textView.getText().toString().equals(stringArray[6])) {
                adapter.bindCommentView();
            }
        }
        adapter.actionMenu.dismiss();
    }
}
