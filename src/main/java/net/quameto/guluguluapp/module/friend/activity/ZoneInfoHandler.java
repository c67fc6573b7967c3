/*
 * Applies a zone info response to PersonalZoneActivity, using it only when it is non-null with
 * code 1. That replaces the zone info and user and refreshes the top view and title. Fresh
 * (non-cache) data also updates the relationship flags, the buttons, chat type and menu, and saves
 * the user on a background thread. Failures do nothing.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.friend.adapter.ZoneAdapter;
import net.quameto.guluguluapp.module.friend.been.PersonalZoneInfo;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

class ZoneInfoHandler extends ResponeHandler<PersonalZoneInfo> {

    final PersonalZoneActivity activity;

    ZoneInfoHandler(PersonalZoneActivity activity) {
        this.activity = activity;
    }

    public void handleZoneInfo(PersonalZoneInfo info, Object requestObj) {
        if (info != null && info.getCode() == 1) {
            boolean isCacheData = isCacheData(getMapRequstObj(requestObj));
            activity.zoneInfo = info;
            UserItem serverUserItem = info.getUser();

            // 缓存原值，用于通知Chat界面
            String oldPortrait = (activity.userItem == null) ? null : activity.userItem.getPortraitUrl();
            String oldName = (activity.userItem == null) ? null : activity.userItem.getNickname();

            // A server user with no mobile number keeps the number already held locally.
            if (activity.userItem != null && serverUserItem != null && TextUtils.isEmpty(serverUserItem.getMobileno())) {
                serverUserItem.setMobileno(activity.userItem.getMobileno());
            }
            activity.userItem = serverUserItem;
            if (activity.userItem != null) {
                // The username is set to the requested target, overriding whatever the server
                // returned.
                activity.userItem.setUsername(activity.targetUserName);
                if (!isCacheData) {
                    if (activity.isSelf) {
                        // Only fresh data on one's own zone replaces the app-wide current user.
                        XmppUtils.setCurrentUser(activity.userItem);
                    }
                    new ZoneUserSaveThread(this, oldPortrait, oldName).start();
                }
            }

            activity.zoneTopView.setUser(activity.userItem);
            if (activity.isSelf) {
                // Visitors appear only on one's own zone, and are cleared when the data is cached.
                activity.zoneTopView.setVisitor((isCacheData) ? null : info.getUserVisitor());
            }
            activity.updateTitle();

            if (!isCacheData) {
                // Friend means both follow each other, and following holds when this user follows
                // the other. For example, concernOther false with otherConcern true gives neither
                // friend nor following.
                activity.isFriend = info.isConcernOther() && info.isOtherConcern();
                activity.isFollowing = info.isConcernOther() || activity.isFriend;
                activity.inBlacklist = info.isInMyBlacklist();
                activity.isSettingLimited = info.isInOtherBlacklist();
                // A block in either direction hides the right button. Otherwise it is shown on
                // another user's zone and left untouched on one's own.
                if (activity.inBlacklist || activity.isSettingLimited) {
                    activity.titleBar.getRightBtn().setVisibility(View.GONE);
                } else if (!activity.isSelf) {
                    activity.titleBar.getRightBtn().setVisibility(View.VISIBLE);
                }

                activity.zoneTopView.updateFollowButton(activity.isSelf, activity.inBlacklist, activity.isSettingLimited, activity.isFollowing,
                        activity.isFriend);
                if (activity.isFriend && activity.zoneInfo != null) {
                    activity.zoneInfo.setChatType(2);
                }
                // After this, the adapter's menu is enabled when the server user's name matches
                // the current user or the two are friends.
                activity.updateRightButton();

                ((ZoneAdapter) activity.getAdapter()).setMenuEnabled(
                        (serverUserItem != null && XmppUtils.getCurrentUserName().equals(serverUserItem.getUsername())) || activity.isFriend);
            }
            // Counts are set for cached and fresh data alike.
            activity.zoneTopView.setCounts(info);
        }
    }

    public void handleZoneInfoFailure(PersonalZoneInfo info, Object requestObj) {
    }

    @Override
    public void onSuccess(PersonalZoneInfo response, Object requestObj) {
        handleZoneInfo(response, requestObj);
    }

    @Override
    public void onFailure(PersonalZoneInfo response, Object requestObj) {
        handleZoneInfoFailure(response, requestObj);
    }
}
