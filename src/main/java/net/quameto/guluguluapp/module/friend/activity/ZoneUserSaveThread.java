/*
 * Saves the activity's current user to the local database off the UI thread. It then sends the
 * refresh-avatar notification with the new portrait and nickname when either differs from the
 * values captured before the update.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;

class ZoneUserSaveThread extends Thread {

    final ZoneInfoHandler handler;
    final String portraitUrl;
    final String nickname;

    ZoneUserSaveThread(ZoneInfoHandler zoneHandler, String oldPortrait, String oldName) {
        handler = zoneHandler;
        portraitUrl = oldPortrait;
        nickname = oldName;
    }

    @Override
    public void run() {
        UserDbUtils.insert(handler.activity.userItem);
        // A null old value counts as a change, so a first load with no prior user always notifies.
        if (portraitUrl == null || !portraitUrl.equals(handler.activity.userItem.getPortraitUrl())
                || nickname == null || !nickname.equals(handler.activity.userItem.getNickname())) {
            ChatActivityEnterclose.notifyRefreshPersonalAvatar(handler.activity.targetUserName,
                    handler.activity.userItem.getPortraitUrl(),
                    handler.activity.userItem.getNickname());
        }
    }
}
