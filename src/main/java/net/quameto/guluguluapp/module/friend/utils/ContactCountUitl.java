/*
 * Passes friend-list and relationship-count results to registered listeners, and keeps the local
 * friend table and the secretary entry in step with a fresh friend list. Relationship-count
 * requests use one shared handler, which hands the result to every listener. Friend-list requests,
 * sent through ContactActionUtil, use a second shared handler. When that handler succeeds with
 * extra data, it copies the list and starts a background thread that updates the temp chat view,
 * rewrites the friend table and finally calls getYoYoInfo, whose handler tells listeners the
 * insert is done. The static listener list and lock are shared by all of these paths.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.MainActivity;
import net.quameto.guluguluapp.module.friend.been.RelationshipCount;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.module.friend.fragment.TempChatListFragment;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class ContactCountUitl {
    /**
     * Listeners are notified in list order. The list is read both by the response handlers and by
     * the background thread in insertFriendToSql.
     */
    static List<ContactCountListener> listeners = new ArrayList<ContactCountListener>();
    /**
     * Held by the friend-list success path and by the background insert, so a later response's
     * notification waits until a running insert has finished.
     */
    static Object lock = new Object();
    /**
     * Single shared handler instances, so every request of a kind reports to the same listener
     * list.
     */
    private static ResponeHandler<RelationshipCount> relationshipHandler = new RelationshipCountHandler();
    private static UserListResponseHandler userListHandler = new UserListHandler();

    /**
     * Finds the first list item that UserItem.isSecretary accepts. It returns early when there is
     * no current user, or when the secretary found has a gender different from the user's.
     * Otherwise it requests the profile for the same-gender secretary id. With a null list or no
     * secretary in it, the request is still sent, but SecretaryInfoHandler then does nothing
     * because its item is null.
     */
    public static void getYoYoInfo(List<UserItem> userItems) {
        UserItem yoyoUserItem = null;
        UserItem myUserItem = XmppUtils.getCurrentUser();
        if (myUserItem == null) return;

        String oppositeYoYoUserId;
        String saveSexYoYoUserId;
        if (userItems != null) {
            for (UserItem item : userItems) {
                if (UserItem.isSecretary(item.getUsername())) {
                    yoyoUserItem = item;
                    break;
                }
            }

            if (yoyoUserItem != null && myUserItem.getGender() != yoyoUserItem.getGender()) {
                return;
            }
        }

        oppositeYoYoUserId = UserItem.getOppositeSexSecretaryUserId(myUserItem.getGender());
        saveSexYoYoUserId = UserItem.getSaveSexSecretaryUserId(myUserItem.getGender());
        // Both ids travel with the handler so that, on success, the stored row keyed by the
        // opposite-sex id can be renamed to the same-sex id.
        ContactActionUtil.getPersonalInfo(saveSexYoYoUserId, new SecretaryInfoHandler(yoyoUserItem, oppositeYoYoUserId, saveSexYoYoUserId, userItems));
    }

    /**
     * Removing before adding keeps one entry per equal listener and moves a re-registered listener
     * to the end of the notification order.
     */
    public static void registerContactCountListener(ContactCountListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            listeners.add(listener);
        }
    }

    /**
     * Anything thrown while starting the request is swallowed, and listeners then get no callback
     * at all.
     */
    public static void requsetRelationshipCount() {
        try {
            ContactActionUtil.requsetCountRelationship(relationshipHandler);
        } catch (Throwable ignored) {
        }
    }

    /**
     * isRequestedYoYo chooses the path. True reads the database cache and then requests friends,
     * passing isFromNetwork on. False only requests the friend list with false. Throwables are
     * swallowed.
     */
    public static void requsetWithOutRefreshing(Activity context, boolean isFromNetwork, boolean isRequestedYoYo) {
        try {
            //先读取数据库缓存，再请求好友列表
            if (isRequestedYoYo) {
                ContactActionUtil.readDbCacheDataAndRequsetFriends(context, userListHandler, isFromNetwork);
            } else {
                ContactActionUtil.requsetFriendList(userListHandler, false);
            }
        } catch (Throwable ignored) {
        }
    }

    public static void unregisterContactCountListener(ContactCountListener listener) {
        if (listener != null) {
            listeners.remove(listener);
        }
    }

    /**
     * Every registered listener receives all three events, so an implementer must handle each one.
     */
    public interface ContactCountListener {
        public void contactCountChange(RelationshipCount object);

        void contactChange(UserListResponse object, Object extraData);

        void contactInsertToSqlonRefreshComplete(List<UserItem> object);
    }

    /**
     * Failure is ignored, so listeners only hear about counts that loaded successfully.
     */
    static final class RelationshipCountHandler extends ResponeHandler<RelationshipCount> {
        @Override
        public void onFailure(RelationshipCount object, Object extraData) {
        }

        @Override
        public void onSuccess(RelationshipCount object, Object extraData) {
            ContactCountListener listener;
            for (int i = 0; i < listeners.size(); i++) {
                listener = listeners.get(i);
                listener.contactCountChange(object);
            }
        }
    }

    /**
     * Holds the list item and the ids captured by getYoYoInfo until the profile response arrives.
     */
    static final class SecretaryInfoHandler extends ResponeHandler<UserItem> {

        final UserItem yoyoUserItem;
        final String oppositeYoYoUserId;
        final String saveSexYoYoUserId;
        final List userItems;

        SecretaryInfoHandler(UserItem yoyoUserItem, String oppositeYoYoUserId, String saveSexYoYoUserId, List userItems) {
            this.yoyoUserItem = yoyoUserItem;
            this.oppositeYoYoUserId = oppositeYoYoUserId;
            this.saveSexYoYoUserId = saveSexYoYoUserId;
            this.userItems = userItems;
        }

        @Override
        public void onFailure(UserItem object, Object extraData) {
        }

        @Override
        public void onSuccess(UserItem object, Object extraData) {
            // Without a secretary item from the list, both the database rename and the listener
            // notification are skipped.
            if (yoyoUserItem == null || object == null) {
                return;
            }
            // The item is changed in place, and it is an element of userItems, so the list passed
            // to listeners shows the fetched profile.
            yoyoUserItem.setUsername(object.getUsername());
            yoyoUserItem.setGender(object.getGender());
            yoyoUserItem.setNickname(object.getNickname());
            yoyoUserItem.setPortraitUrl(object.getPortraitUrl());
            //将小秘书的ID，设置为正确的性别ID
            FriendDb.updateByKey(oppositeYoYoUserId, "userName", saveSexYoYoUserId);

            ContactCountListener listener;
            for (int i = 0; i < listeners.size(); i++) {
                listener = listeners.get(i);
                // Listeners receive the whole list, with the updated secretary, as the signal that
                // the database write has completed.
                listener.contactInsertToSqlonRefreshComplete(userItems);
            }
        }
    }

    static final class UserListHandler extends UserListResponseHandler {
        @Override
        public void onFailure(UserListResponse object, Object extraData) {
            // On failure every listener gets a null response with the extra data, so listeners
            // must treat null as a failed load.
            ContactCountListener listener;
            for (int i = 0; i < listeners.size(); i++) {
                listener = listeners.get(i);
                listener.contactChange(null, extraData);
            }
        }

        @Override
        public void onSuccess(UserListResponse object, Object extraData) {
            super.onSuccess(object, extraData);
            synchronized (lock) {
                // The database write starts only when extraData and the response data are both
                // non-null. Listeners are notified in every case, including a null response.
                if (object != null) {
                    List<UserItem> userItems = object.getData();
                    if (extraData != null && userItems != null) {
                        // The background thread works on this copy, not on the response's own
                        // list.
                        List<UserItem> userItemBuffer = new ArrayList<>();
                        userItemBuffer.addAll(userItems);
                        insertFriendToSql(userItemBuffer);
                    }
                }
                ContactCountListener listener;
                for (int i = 0; i < listeners.size(); i++) {
                    listener = listeners.get(i);
                    listener.contactChange(object, extraData);
                }
            }
        }

        /**
         * Runs off the caller's thread under the shared lock. Each of its two stages has its own
         * catch, so a failure while updating the temp chat view still lets the database write run.
         */
        private void insertFriendToSql(final List<UserItem> userItemBuffer) {
            new Thread() {
                @Override
                public void run() {
                    synchronized (lock) {
                        try {
                            TempChatListFragment tempChatListFragment = null;

                            // The first listener that is a TempChatListFragment gives access to
                            // its host activity. If none is registered, or the fragment has no
                            // activity, the temp chat update is skipped.
                            for (int i = 0; i < listeners.size(); i++) {
                                ContactCountListener listener = listeners.get(i);
                                if (listener instanceof TempChatListFragment) {
                                    tempChatListFragment = (TempChatListFragment) listener;
                                    break;
                                }
                            }

                            if (tempChatListFragment != null) {
                                // The cast throws ClassCastException for any host that is not a
                                // MainActivity, and the surrounding catch swallows it.
                                MainActivity activity = (MainActivity) tempChatListFragment.getActivity();
                                if (activity != null) {
                                    //根据userName批量改变chatItems中的数据
                                    for (int i = 0; i < userItemBuffer.size(); i++) {
                                        UserItem userItem = userItemBuffer.get(i);
                                        activity.chatMainFragment.forwardToTempChat(userItem.getUsername(), userItem.getNickname(), userItem.getPortraitUrl());
                                    }
                                }
                            }
                        } catch (Exception e) {
                        }

                        try {
                            // Order matters here. The friend table is replaced first, then the
                            // secretary data and temp chat refresh follow, and the secretary
                            // lookup starts only after the new rows are stored.
                            FriendDb.insertFriendListAfterClear(userItemBuffer);
                            ChatUtils.updateYoYoDataBySex();
                            ChatActivityEnterclose.sendRefreshTempChatBroadcast();
                            ContactCountUitl.getYoYoInfo(userItemBuffer);
                        } catch (Exception e) {
                        }
                    }
                }
            }.start();
        }
    }
}
