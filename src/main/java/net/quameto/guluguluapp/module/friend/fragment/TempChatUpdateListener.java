/*
 * Applies a finished TempData load to the temporary chat list. It replaces the shared friend list,
 * sets the red-point and unread state, swaps in the loaded messages and redraws the list. The
 * refresh spinner is stopped in every case, including null data.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import net.quameto.guluguluapp.module.friend.been.TempData;
import net.quameto.guluguluapp.module.friend.utils.ChatUtils;
import net.quameto.guluguluapp.module.friend.utils.UpdateTempChatListUtil;

class TempChatUpdateListener implements UpdateTempChatListUtil.OnUpdateListener {
    final TempChatListFragment fragment;

    TempChatUpdateListener(TempChatListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUpdateComplete(TempData data) {
        if (data == null) {
            fragment.listView.onRefreshComplete();
        } else {
            // Any error inside is swallowed, so onRefreshComplete below still runs.
            try {
                ChatUtils.getFriends().clear();
                ChatUtils.getFriends().addAll(data.friends);
                fragment.hasNewFriendRequest = data.isStrangerHadRedPoint;
                // Unread count is the red-point count plus one for a new friend request; e.g. 3
                // red points with a pending request gives 4.
                fragment.unreadCount = data.redPointCount + (fragment.hasNewFriendRequest?1:0);
                fragment.hasNewDynamic = data.isFriendCircleHadNewMsg;
                fragment.setFamilyRedPointVisible(fragment.hasNewDynamic);

                // The list is cleared even when no messages came back, which leaves it empty.
                fragment.chatMessages.clear();
                if (data != null && data.tempMessages != null) {
                    fragment.chatMessages.addAll(data.tempMessages);
                    // Messages are copied first; the source list is then emptied and dropped, so
                    // the same TempData cannot feed the list twice.
                    data.tempMessages.clear();
                    data.tempMessages = null;
                }
                fragment.adapter.refresh();
                fragment.updateNewFriendRedPoint();
                fragment.updateMainTabBadge();
            } catch (Throwable e) {
            }
            fragment.listView.onRefreshComplete();
        }
    }
}
