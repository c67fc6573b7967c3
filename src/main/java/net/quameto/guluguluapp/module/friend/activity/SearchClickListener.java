/*
 * Starts a search from the search bar's text, clearing the shown history first when the screen is
 * not yet in search mode.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;

class SearchClickListener
    implements android.view.View.OnClickListener
{

    SearchClickListener(FindChatHistoryActivity historyActivity)
    {
        activity = historyActivity;
    }

    @Override
    public void onClick(View view)
    {
        // Splitting on single spaces turns "hi there" into two keywords, while doubled spaces give
        // empty entries.
        activity.keywords = activity.searchBar.getEditView().getText().toString().split(" ");
        if(!activity.isSearchMode)
        {
            activity.lastTime = 0L;
            if(activity.messages != null)
            {
                activity.messages.clear();
                activity.listAdapter.notifyDataSetChanged();
            }
        }
        activity.reloadHistory();
    }

    final FindChatHistoryActivity activity;
}
