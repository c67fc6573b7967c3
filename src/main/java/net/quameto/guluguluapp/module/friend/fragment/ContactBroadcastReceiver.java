/*
 * Keeps a ContactFragment in step with app-wide broadcasts, choosing the reaction by the intent's
 * action string. An avatar change reloads contacts when the changed user is on the current page.
 * Ban changes refresh the adapter's ban list, and gender changes refetch info for the listed
 * items. An alias change updates the matching user in place. The contact-count, chat-room and
 * new-fans actions re-request the relationship counts. A null action, and actions outside these
 * cases, are ignored.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.Iterator;

import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.ContactCountUitl;
import net.quameto.guluguluapp.util.BroadcastActions;

class ContactBroadcastReceiver extends BroadcastReceiver
{
    final ContactFragment fragment;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String userName;
        if (action != null) {
            if ("REFRESH_PERSONAL_AVATAR".equals(action)) {
                userName = intent.getStringExtra(BroadcastActions.idKey);
                if (TextUtils.isEmpty(userName) == false) {
                    // The loop does not stop at a match, so requestContacts runs once for each
                    // entry in pageUsers with that username.
                    for (int i = 0; i < fragment.pageUsers.size(); i++) {
                        UserItem user = fragment.pageUsers.get(i);
                        if (user != null && userName.equals(user.getUsername())) {
                            fragment.requestContacts(true, true);
                        }
                    }
                }
            } else if (!BroadcastActions.getContactNumsChangeAction().equals(action) && !BroadcastActions.getKickOutChatRoomAction().equals(action) && !BroadcastActions.getNotifyAddChatRoomAction().equals(action) && !BroadcastActions.haveNewFans.equals(action)) {
                if ("IS_BAN_OR_CANCLE".equals(action)) {
                    fragment.contactAdapter.refreshBanList();
                } else if (BroadcastActions.changeGender.equals(action)) {
                    ContactCountUitl.getYoYoInfo(fragment.contactAdapter.getItems());
                } else if (action.equals(BroadcastActions.getAliasChanged())) {
                    String userId = intent.getStringExtra("userId");
                    String alias = intent.getStringExtra("alias");
                    // A missing userId skips the update. A null alias is stored as it is.
                    if (userId != null) {
                        Iterator iterator = fragment.pageUsers.iterator();
                        // only the first user with a matching name gets the new alias
                        while (iterator.hasNext()) {
                            UserItem user = (UserItem) iterator.next();
                            if (userId.equals(user.getUsername())) {
                                user.setAlias(alias);
                                fragment.contactAdapter.notifyDataSetChanged();

                                return;
                            }
                        }
                    }
                }
            } else {
                // Reached only for the contact-count, kick-out, add-chat-room and new-fans
                // actions.
                fragment.requestRelationshipCount();
            }
        }
    }

    ContactBroadcastReceiver(ContactFragment fragmentArg) {
        super();
        this.fragment = fragmentArg;
    }
}
