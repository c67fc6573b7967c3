/*
 * Dispatches a tap in the comment operation menu to the matching adapter action by comparing the
 * tapped row's text with a string array resource. It then always dismisses the menu.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class MenuItemClickListener implements AdapterView.OnItemClickListener {
    final TopicCommentAdapter adapter;

    MenuItemClickListener(TopicCommentAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        TextView textView = (TextView) view.findViewById(R.id.textview);
        if (textView != null) {
            // Matching is by displayed text, so the order of this array decides what each label
            // runs: 0 copyText, 1 openTopicDetail, 2 collectComment, 3 modifyPost, 4 tipComment, 5
            // deleteComment, 6 manageComment.
            String[] menuArray = this.adapter.context.getResources().getStringArray(R.array.topic_post_midledialog_operator_array6);
            if (textView.getText().toString().equals(menuArray[0])) {
                this.adapter.copyText();
            } else if (textView.getText().toString().equals(menuArray[1])) {
                this.adapter.openTopicDetail();
            } else if (textView.getText().toString().equals(menuArray[2])) {
                this.adapter.collectComment();
            } else if (textView.getText().toString().equals(menuArray[3])) {
                this.adapter.modifyPost();
            } else if (textView.getText().toString().equals(menuArray[4])) {
                this.adapter.tipComment();
            } else if (textView.getText().toString().equals(menuArray[5])) {
                this.adapter.deleteComment();
            } else if (textView.getText().toString().equals(menuArray[6])) {
                this.adapter.manageComment();
            }
        }
        // Runs even when the row has no text view, so the menu closes after any tap.
        this.adapter.menuDialog.dismiss();
    }
}
