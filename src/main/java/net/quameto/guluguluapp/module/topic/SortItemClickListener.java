/*
 * Handles a choice in the topic menu dialog by comparing the tapped row's text with the entries of
 * topic_post_array_all. The first three entries and any unmatched text reset paging state and
 * request posts with a filter and direction, the fourth calls openJoinMembers and the fifth
 * shareToFriend. The dialog is dismissed after every choice.
 */
package net.quameto.guluguluapp.module.topic;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class SortItemClickListener implements AdapterView.OnItemClickListener {
    final TopicPostActivity activity;

    SortItemClickListener(TopicPostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        String[] postEntries = this.activity.getStringArray(R.array.topic_post_array_all);

        // Matching is by displayed text, so the view must be a TextView and its text must equal an
        // array entry exactly; any other text falls to the final else branch.
        String data = ((TextView) view).getText().toString();

        // The page size is set to 10 for every choice, including the entries that don't request
        // posts.
        this.activity.requestPageSize = 10;
        if (data.equals(postEntries[0])) {
            // Entry 0 uses isUp 1, filter 1, floor -1 and showType 1, the same floor and showType
            // that ReloadTask sets.
            this.activity.isUp = 1;
            this.activity.postFilterType = 1;
            this.activity.requestFloorIndex = -1;
            this.activity.showType = 1;
            this.activity.requestPosts(this.activity.requestPageSize,
                    this.activity.requestFloorIndex);
        } else if (data.equals(postEntries[1])) {
            // Entries 1 and 2 differ only in postFilterType, 1 versus 2; both start from floor 0
            // on the first page with isUp 0 and showType 0.
            this.activity.isUp = 0;
            this.activity.postFilterType = 1;
            this.activity.requestFloorIndex = 0;
            this.activity.showType = 0;
            this.activity.isFirstPage = true;
            this.activity.requestPosts(this.activity.requestPageSize,
                    this.activity.requestFloorIndex);
        } else if (data.equals(postEntries[2])) {
            this.activity.postFilterType = 2;
            this.activity.requestFloorIndex = 0;
            this.activity.showType = 0;
            this.activity.isFirstPage = true;
            this.activity.isUp = 0;
            this.activity.requestPosts(this.activity.requestPageSize,
                    this.activity.requestFloorIndex);
        } else if (data.equals(postEntries[3])) {
            this.activity.openJoinMembers();
        } else if (data.equals(postEntries[4])) {
            this.activity.shareToFriend();
        } else {
            // The fallback keeps the previous showType, unlike entries 1 and 2, which set it to 0.
            this.activity.postFilterType = 1;
            this.activity.requestFloorIndex = 0;
            this.activity.isFirstPage = true;
            this.activity.isUp = 0;
            this.activity.requestPosts(this.activity.requestPageSize,
                    this.activity.requestFloorIndex);
        }
        this.activity.menuDialog.dismiss();
    }
}
