/*
 * Links the blacklist screen's pull-to-refresh list to data loading: pulling down reloads the
 * blacklist through the activity.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.widget.ExpandableListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

class BlacklistRefreshListener implements
      PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

   final BlacklistActivity activity;

   BlacklistRefreshListener(BlacklistActivity blacklistActivity) {
      this.activity = blacklistActivity;
   }

   @Override
   public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
      activity.loadBlacklist();
   }

   /**
    * Pull-up has no action, so the list never loads further pages.
    */
   @Override
   public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {

   }

}
