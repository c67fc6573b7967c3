/*
 * Handles two kinds of blacklist replies for BlacklistActivity and tells them apart by the
 * parameters of the request that produced each one. For a removal request, success deletes the
 * listed user ids from the local BlackListDb, drops the selected rows from the adapter, leaves
 * edit mode and marks the activity as changed. Any other request is treated as a list load, which
 * ends the pull-to-refresh, expands the groups and rebuilds the adapter. Failures follow the same
 * split but only close the dialog or the refresh.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.common.db.BlackListDb;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.settings.entity.BlackListItem;
import net.quameto.guluguluapp.module.settings.entity.BlackListResponse;

class BlacklistResultHandler extends ResponeHandler<BlackListResponse> {

   final BlacklistActivity activity;

   BlacklistResultHandler(BlacklistActivity blacklistActivity) {
      this.activity = blacklistActivity;
   }

   public void handleBlacklistLoaded(BlackListResponse response, Object obj) {
      HashMap<String, String> map = getMapRequstObj(obj);
      if (map.containsKey(ContactActionUtil.BlackListAction)) {
         LoadingDialog.hideLoading();
         String forbiddenUserId = map.get("forbiddenUserId");
         // forbiddenUserId holds a comma-separated id list, e.g. "12,34" becomes ["12", "34"]; if
         // the key were absent, split would throw on null.
         String[] userList = forbiddenUserId.split(",");
         BlackListDb.delete(userList);
         activity.adapter.removeSelected();
         activity.dismissEditingStatus(false);
         activity.changed = true;
      } else {
         activity.pullToRefreshView.onRefreshComplete();
         activity.expandGroups(activity.expandableListView);
         if (response != null) {
            List<BlackListItem> data = response.getData();
            activity.adapter.initGroups(data);
            // The right title-bar button is hidden for a null or empty list and shown otherwise,
            // so it is only available when there are entries.
            if (data == null || data.size() == 0) {
               activity.titlebar.getRightTextBnt().setVisibility(View.GONE);
            } else {
               activity.titlebar.getRightTextBnt().setVisibility(View.VISIBLE);
            }
         }
      }
   }

   public void handleBlacklistFailure(BlackListResponse response, Object obj) {
      HashMap<String, String> map = getMapRequstObj(obj);
      // On failure the removal case is recognised by the forbiddenUserId key, not by the action
      // key checked on success.
      if (map.containsKey("forbiddenUserId")) {
         LoadingDialog.hideLoading();
         activity.dismissEditingStatus(false);
      } else {
         activity.pullToRefreshView.onRefreshComplete();
         activity.expandGroups(activity.expandableListView);
      }
   }

   @Override
   public void onFailure(BlackListResponse response, Object obj) {
      handleBlacklistFailure(response, obj);
   }

   @Override
   public void onSuccess(BlackListResponse response, Object obj) {
      handleBlacklistLoaded(response, obj);
   }

}
