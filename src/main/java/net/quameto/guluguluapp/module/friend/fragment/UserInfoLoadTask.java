/*
 * AsyncTask that refreshes nickname and portrait URL in the adapter's user info cache from the
 * user database. It handles a single user, or every cached entry when userId is null. The lookups
 * run in doInBackground. onPostExecute redraws the list only when at least one entry was filled.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.os.AsyncTask;

import java.util.Map;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.friend.adapter.CachedUserInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;

class UserInfoLoadTask extends AsyncTask<Integer, Void, Boolean> {
    final TempChatListFragment fragment;
    final String userId;

    UserInfoLoadTask(TempChatListFragment fragment, String userId) {
        this.fragment = fragment;
        this.userId = userId;
    }

    /**
     * Returns false when there is no cache entry or the user is not in the database; in that case
     * the entry is left untouched.
     */
    private boolean fillUserInfo(String userId, CachedUserInfo info) {
        boolean result = false;
        if (info != null) {
            UserItem user = UserDbUtils.queryUser(userId);
            if (user != null) {
                info.portraitUrl = user.getPortraitUrl();
                info.nickname = user.getNickname();
                result = true;
            }
        }
        return result;
    }

    protected Boolean queryUsers(Integer... integers) {
        boolean result = false;
        if (userId != null) {
            CachedUserInfo info = fragment.adapter.userInfoMap.get(userId);
            result = fillUserInfo(userId, info);
        } else {
            // no user given: refresh every cached entry
            for (Map.Entry<String, CachedUserInfo> entry : fragment.adapter.userInfoMap.entrySet()) {
                CachedUserInfo info = entry.getValue();
                // fillUserInfo comes before the || so every entry is filled; with result first,
                // short-circuiting would skip the remaining entries once one succeeded.
                result = fillUserInfo(info.userName, info) || result;
            }
        }
        return result;
    }

    @Override
    protected Boolean doInBackground(Integer... integers) {
        return queryUsers(integers);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        // The adapter is redrawn only after a successful fill, which avoids a redraw when nothing
        // changed.
        if (result) {
            fragment.adapter.notifyDataSetChanged();
        }
    }
}
