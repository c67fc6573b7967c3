/*
 * Contact and chat-room helpers: static methods either send a server request through YoYoClient
 * with a parameter map, or read a local database on a new background thread and deliver the result
 * to a callback on the main thread. The background readers post a Message whose obj is the
 * caller's callback and whose Bundle carries the cached data. The shared Handler from getHandler
 * unpacks it, reports any cached data first and then, when arg1 says so, starts the matching
 * server request with the same callback. So one callback can be called with cached data and then
 * be handed to a server request. Block, ban and follow requests also carry a bracketed action key
 * set to "1" or "0" next to their normal parameters.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.BlackListDb;
import net.quameto.guluguluapp.common.db.ChatMessageDbHelper;
import net.quameto.guluguluapp.common.db.ChatRoomDbUtils;
import net.quameto.guluguluapp.common.db.FriendDb;
import net.quameto.guluguluapp.common.db.TemporaryChatDb;
import net.quameto.guluguluapp.common.db.UserDbUtils;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.been.ChatMemberItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomListResponseHandler;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberHanlder;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberResponse;
import net.quameto.guluguluapp.module.friend.been.RelationshipCount;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.ui.YesNoDialog;

public class ContactActionUtil {
    public static final int GET_ROOM_ITEM_WHAT = 2;
    public static final int GET_ROOM_MEMBERS_WHAT = 1;
    public static final int GET_USERINFO_WHAT = 0;
    public static Handler handler;
    /**
     * Bracketed action keys are added to the request maps next to the real parameters, each set to
     * TRUE when the action is being applied and FALSE when it is being undone.
     */
    public static String BlackListAction = "[1]";
    public static String BanUserAction = "[2]";
    public static String BanRoomAction = "[3]";
    public static String FollowAction = "[4]";
    public static String TRUE = "1";
    public static String FALSE = "0";

    /**
     * Local cleanup after blocking a user succeeds: removes the friend row, records the block,
     * removes the temporary chat entry and clears the one-to-one history, all on the calling
     * thread.
     */
    public static void doAfterBalckSuccess(String username) {
        FriendDb.delete(username);
        BlackListDb.insertBlackListed(username);
        TemporaryChatDb.delOneTempMsg(null, username);
        ChatMessageDbHelper.clearSingleChatHistory(username);
    }

    /**
     * Lazily creates one shared Handler that runs the callbacks for the background database reads.
     * It is bound to the main Looper, so the callbacks always run on the main thread.
     * The what codes are 0 for a user, 1 for room members and 2 for a room item, matching
     * the constants above. There is no locking, so two threads calling this first can each create
     * a Handler.
     */
    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    // A message with no callback in obj is dropped, so a caller that passes a null
                    // callback gets no result at all.
                    if (msg.obj != null) {
                        Bundle bd = msg.getData();
                        if (bd == null) {
                            bd = new Bundle();
                        }
                        switch (msg.what) {
                            case GET_USERINFO_WHAT:
                                ResponeHandler<UserItem> responseHandler = (ResponeHandler) msg.obj;
                                UserItem userItem = (UserItem) bd.getParcelable("userItem");
                                if (userItem != null) {
                                    // The cached user is reported first; the same callback may
                                    // then be handed to the server request below.
                                    responseHandler.onSuccess(userItem, null);
                                }
                                // userName is read before bd.clear(), which would otherwise lose
                                // it.
                                String userId = bd.getString("userName");
                                bd.clear();
                                // Any nonzero arg1 starts a server refresh; getPersonalInfo sends
                                // 1 when nothing was cached or a refresh was asked for.
                                if (msg.arg1 != 0) {
                                    ContactActionUtil.requestPersonalInfo(userId, responseHandler);
                                    return;
                                }
                                return;
                            case GET_ROOM_MEMBERS_WHAT:
                                ChatRoomMemberHanlder roomMemberHanlder = (ChatRoomMemberHanlder) msg.obj;
                                String roomId = bd.getString("roomId");
                                ArrayList<ChatMemberItem> members = bd.getParcelableArrayList("roomMembers");
                                // The list is present only when the database returned a non-empty
                                // one; the response gets code 1 before it is handed over.
                                if (members != null) {
                                    ChatRoomMemberResponse response = new ChatRoomMemberResponse(roomId, members);
                                    response.setCode(1);
                                    roomMemberHanlder.onSuccess(response, null);
                                }
                                bd.clear();
                                // Unlike the user case, only arg1 exactly 1 starts the request;
                                // getRoomMembers sends 0 when members are cached and the room is
                                // already marked as requested.
                                if (msg.arg1 == 1) {
                                    ContactActionUtil.requsetRoomMember(roomId, roomMemberHanlder);
                                    return;
                                }
                                return;
                            case GET_ROOM_ITEM_WHAT:
                                ResponeHandler<ChatRoomItem> cRoomHandler = (ResponeHandler) msg.obj;
                                if (cRoomHandler != null) {
                                    // A room missing from the database arrives as a null
                                    // Serializable and is reported through onFailure with null
                                    // arguments.
                                    ChatRoomItem ir = (ChatRoomItem) bd.getSerializable("roomItem");
                                    if (ir != null) {
                                        cRoomHandler.onSuccess(ir, null);
                                        return;
                                    } else {
                                        cRoomHandler.onFailure(null, null);
                                        return;
                                    }
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
            };
        }
        return handler;
    }

    /**
     * The endpoint is chosen from isBan, and the same flag is repeated under BanRoomAction.
     */
    public static void banOrCancleRoom(String roomId, boolean isBan, ResponeHandler<Response> responseListener) {
        Map<String, String> p = new HashMap<>();
        p.put("roomId", roomId);
        p.put(BanRoomAction, isBan ? TRUE : FALSE);
        YoYoClient.startRequestHadId(isBan ? ApiConfig.putMucRoomToBanlist() : ApiConfig.removeMucRoomFromBanlist(), p, responseListener);
    }

    /**
     * Same pattern as the room version: isBan picks the ban or unban endpoint and sets
     * BanUserAction.
     */
    public static void banOrCancleUser(String userName, boolean isBan, ResponeHandler<?> responseListener) {
        Map<String, String> p = new HashMap<>();
        p.put("banUserId", userName);
        p.put(BanUserAction, isBan ? TRUE : FALSE);
        YoYoClient.startRequestHadId(isBan ? ApiConfig.putUserToBanlist() : ApiConfig.removeUserFromBanlist(), p, responseListener);
    }

    /**
     * Shows the loading dialog before sending. isConcern and FollowAction both carry the 1 or 0
     * from isFollowed, and one endpoint serves both follow and unfollow.
     */
    public static void followOrCancle(Context ctx, String userId, boolean isFollowed, ResponeHandler<?> responseHandler) {
        LoadingDialog.showLoading(ctx);
        Map<String, String> p = new HashMap<>();
        p.put("concernUserId", userId);
        p.put("isConcern", isFollowed ? "1" : "0");
        p.put(FollowAction, isFollowed ? TRUE : FALSE);
        YoYoClient.startRequestHadId(ApiConfig.concernUser(), p, responseHandler);
    }

    /**
     * The database read runs off the main thread. The result reaches the callback through the
     * shared Handler: onSuccess with the room, or onFailure when no row is found.
     */
    public static void getChatRoomItem(final String roomId, final ResponeHandler<ChatRoomItem> responseHandler) {
        new Thread() {
            @Override
            public void run() {
                ChatRoomItem queryChatRoom = ChatRoomDbUtils.queryChatRoom(roomId);
                Message msg = new Message();
                msg.what = GET_ROOM_ITEM_WHAT;
                msg.obj = responseHandler;
                Bundle bd = new Bundle();
                bd.putSerializable("roomItem", queryChatRoom);
                msg.setData(bd);
                ContactActionUtil.getHandler().sendMessage(msg);
            }
        }.start();
    }

    /**
     * needRequestHttp false reads the friend cache first through readDbCacheDataAndRequsetFriends;
     * true skips the cache and asks the server directly. aContext is used only on the cache path.
     */
    public static void getFriends(Activity aContext, UserListResponseHandler responseHandler, boolean isOnlyReadCacheData, boolean needRequestHttp) {
        if (!needRequestHttp) {
            readDbCacheDataAndRequsetFriends(aContext, responseHandler, isOnlyReadCacheData);
        } else {
            // Inside this branch needRequestHttp is true, so the type sent is always 1, not the -1
            // that the two-argument overload sends.
            requsetFriendList(responseHandler, isOnlyReadCacheData, needRequestHttp ? 1 : -1);
        }
    }

    /**
     * Reads the user on a background thread, passes the result, which may be null, to
     * GetPersonalInfoRunnable.start, then runs that runnable on the activity's UI thread.
     */
    public static void getPersonalInfo(final Activity context, final String userId, final ResponeHandler<UserItem> responseHandler) {
        new Thread() {
            @Override
            public void run() {
                UserItem mItem = UserDbUtils.queryUser(userId);
                GetPersonalInfoRunnable run = new GetPersonalInfoRunnable(context, userId, responseHandler);
                run.start(mItem);
                context.runOnUiThread(run);
            }
        }.start();
    }

    public static void getPersonalInfo(final String userName, final ResponeHandler<UserItem> responseHandler) {
        getPersonalInfo(userName, responseHandler, false);
    }

    /**
     * Trace: if the user is cached and isNeedRequest is false, arg1 is 0 and the callback gets
     * only the cached item. If cached and true, arg1 is 1, so the cached item comes first and a
     * server request follows. If not cached, arg1 is 1 with no userItem, so only the server
     * request runs.
     */
    public static void getPersonalInfo(final String userName, final ResponeHandler<UserItem> responseHandler, final boolean isNeedRequest) {
        new Thread() {
            @Override
            public void run() {
                UserItem mItem = UserDbUtils.queryUser(userName);
                Message msg = new Message();
                Bundle bd = new Bundle();
                bd.putString("userName", userName);
                msg.obj = responseHandler;
                msg.what = GET_USERINFO_WHAT;
                msg.setData(bd);
                if (mItem != null) {
                    bd.putParcelable("userItem", mItem);
                    // The cached item gets code 1, the same code the Handler sets on cached
                    // room-member responses.
                    mItem.setCode(1);
                    if (!isNeedRequest) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    ContactActionUtil.getHandler().sendMessage(msg);
                    return;
                }
                msg.arg1 = 1;
                ContactActionUtil.getHandler().sendMessage(msg);
            }
        }.start();
    }

    /**
     * Reads the members with their aliases from the database on a background thread and posts them
     * to the shared Handler under GET_ROOM_MEMBERS_WHAT.
     */
    public static void getRoomMembers(final String roomId, final ChatRoomMemberHanlder roomMemberReponse) {
        new Thread() {
            @Override
            public void run() {
                ArrayList<ChatMemberItem> members = ChatRoomDbUtils.queryRoomMembersWithAlias(roomId);
                Message msg = new Message();
                Bundle bd = new Bundle();
                bd.putString("roomId", roomId);
                msg.obj = roomMemberReponse;
                msg.what = GET_ROOM_MEMBERS_WHAT;
                msg.setData(bd);
                boolean isRequset = false;
                // A failure in the flag lookup is logged and treated as not yet requested, which
                // leads to a server request even when members are cached.
                try {
                    isRequset = ChatRoomDbUtils.isRequsetMember(roomId);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }
                // An empty list counts as no cache: no members go into the Bundle, and arg1 1
                // makes the Handler request them from the server.
                if (members != null && members.size() != 0) {
                    bd.putParcelableArrayList("roomMembers", members);
                    if (isRequset) {
                        msg.arg1 = 0;
                    } else {
                        msg.arg1 = 1;
                    }
                    ContactActionUtil.getHandler().sendMessage(msg);
                    return;
                }
                msg.arg1 = 1;
                ContactActionUtil.getHandler().sendMessage(msg);
            }
        }.start();
    }

    /**
     * Linear search that returns the first item whose username equals the given one. Items with a
     * null username never match, and a null list or name gives null.
     */
    public static UserItem getUserWithUsername(List<UserItem> members, String username) {
        if (members == null || username == null) {
            return null;
        }
        for (UserItem item : members) {
            if (username.equals(item.getUsername())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Blocks or unblocks one or more users in a single request. For example, ("a", "b", "c") is
     * sent as forbiddenUserId "a,b,c". A null varargs array sends nothing and shows no dialog.
     */
    public static void putOrCancleUserToBlacklist(Context context, boolean isPush, ResponeHandler<?> ec, String... userId) {
        if (userId != null) {
            LoadingDialog.showLoading(context);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < userId.length; i++) {
                sb.append(userId[i]);
                // The comma goes only between ids, never after the last one.
                if (i < userId.length - 1) {
                    sb.append(",");
                }
            }
            Map<String, String> params = new HashMap<>();
            params.put("forbiddenUserId", sb.toString());
            params.put(BlackListAction, isPush ? TRUE : FALSE);
            YoYoClient.startRequestHadId(isPush ? ApiConfig.putUserToBlacklist() : ApiConfig.removeUserFromBlacklist(), params, ec);
        }
    }

    /**
     * The cached list, or null when the read fails or returns null, is passed to onSuccess on the
     * UI thread first. A server request with isOnlyReadCacheData false follows unless the caller
     * asked for cache only and the cache was present. So true with a list stops after the cache,
     * while true with null still makes a request.
     */
    public static void readDbCacheDataAndRequsetFriends(final Activity aContext, final UserListResponseHandler responseHandler, final boolean isOnlyReadCacheData) {
        new Thread() {
            // This is a field on the thread object so that the inner Runnable can read the list
            // after run assigns it.
            ArrayList<UserItem> selectFriends = null;

            @Override
            public void run() {
                try {
                    this.selectFriends = FriendDb.selectFriends();
                } catch (Exception e) {
                    // a failed read leaves the list null, which triggers a server request below
                }
                Runnable run = new Runnable() {
                    @Override
                    public void run() {
                        UserListResponse response = new UserListResponse();
                        response.setData(selectFriends);
                        responseHandler.onSuccess(response, null);
                        if (!isOnlyReadCacheData || selectFriends == null) {
                            ContactActionUtil.requsetFriendList(responseHandler, false);
                        }
                    }
                };
                // The callback is handed to the activity to run on the UI thread rather than being
                // called on this worker thread.
                aContext.runOnUiThread(run);
            }
        }.start();
    }

    /**
     * Server-only profile lookup; the Handler also uses it as the refresh path for
     * GET_USERINFO_WHAT.
     */
    public static void requestPersonalInfo(String userName, ResponeHandler<UserItem> responseHandler) {
        Map<String, String> p = new HashMap<>();
        p.put("userId", userName);
        YoYoClient.startRequestHadId(ApiConfig.getUserProfile(), p, responseHandler);
    }

    /**
     * bigintTime 0 requests the first page, sending [isNeedCache] as 1 instead of a time cursor,
     * while a nonzero value is sent as the cursor. A pageSize of 0 becomes 20. A null handler
     * sends nothing.
     */
    public static void requsetChatRoomList(ChatRoomListResponseHandler responseHandler, long bigintTime, int pageSize, boolean isFirstLoad) {
        if (responseHandler != null) {
            Map<String, String> p = new HashMap<>();
            if (bigintTime != 0) {
                p.put("bigintTime", String.valueOf(bigintTime));
            } else {
                p.put("[isNeedCache]", "1");
            }
            p.put("pageSize", pageSize == 0 ? "20" : String.valueOf(pageSize));
            if (isFirstLoad) {
                // Added only on the first load.
                p.put("[onlyReadCacheDataKey]", "");
            }
            YoYoClient.startRequestHadId(ApiConfig.getMucRooms(), p, responseHandler);
        }
    }

    public static void requsetCountRelationship(int type, int needType, ResponeHandler<RelationshipCount> responseHandler) {
        HashMap<String, String> mHashMap = new HashMap<>();
        mHashMap.put("type", String.valueOf(type));
        mHashMap.put("needType", String.valueOf(needType));
        YoYoClient.startRequestHadId(ApiConfig.countRelationship(), mHashMap, responseHandler);
    }

    /**
     * Defaults both type and needType to -1.
     */
    public static void requsetCountRelationship(ResponeHandler<RelationshipCount> responseHandler) {
        requsetCountRelationship(-1, -1, responseHandler);
    }

    public static void requsetFriendList(ResponeHandler<?> responseHandler, boolean isOnlyReadCacheData) {
        requsetFriendList(responseHandler, isOnlyReadCacheData, -1);
    }

    /**
     * type is sent as text, and the shorter overload passes -1. isOnlyReadCacheData adds the
     * [onlyReadCacheDataKey] entry. A null handler sends nothing.
     */
    public static void requsetFriendList(ResponeHandler<?> responseHandler, boolean isOnlyReadCacheData, int type) {
        if (responseHandler != null) {
            Map<String, String> p = new HashMap<>();
            p.put("type", String.valueOf(type));
            if (isOnlyReadCacheData) {
                p.put("[onlyReadCacheDataKey]", "");
            }
            YoYoClient.startRequestHadId(ApiConfig.getFriendsByFilter(), p, responseHandler);
        }
    }

    /**
     * A null or empty roomId sends nothing; otherwise the member list is requested with version
     * 2.0 and [isNeedCache] 1. The Handler also uses this as the refresh path for
     * GET_ROOM_MEMBERS_WHAT.
     */
    public static void requsetRoomMember(String roomId, ChatRoomMemberHanlder roomMemberReponse) {
        if (!TextUtils.isEmpty(roomId)) {
            Map<String, String> p = new HashMap<>();
            p.put("[isNeedCache]", "1");
            p.put("roomId", roomId);
            p.put("version", "2.0");
            YoYoClient.startRequestHadId(ApiConfig.getMucRoomMembers(), p, roomMemberReponse);
        }
    }

    /**
     * A dialog passed in is shown as it is, with its existing buttons and text. Only when it is
     * null is a new one built, whose Yes button dismisses it and blocks userId through
     * putOrCancleUserToBlacklist.
     */
    public static void showBalcklistHintDialog(final Context context, YesNoDialog dialog, final ResponeHandler<?> responseHandler, final String userId) {
        if (dialog == null) {
            dialog = new YesNoDialog(context);
            // The listeners need a final copy because the parameter is reassigned and so cannot be
            // captured. The caller's reference is not updated, so passing null builds a fresh
            // dialog on each call.
            final YesNoDialog created = dialog;
            dialog.setYesButton(context.getString(R.string.yes), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    created.dismiss();
                    ContactActionUtil.putOrCancleUserToBlacklist(context, true, responseHandler, userId);
                }
            });
            dialog.setNoButton(context.getString(R.string.cancel), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    created.dismiss();
                }
            });
            dialog.setContent(context.getString(R.string.pull_to_blacklist_hint));
        }
        dialog.show();
    }
}
