/*
 * Loads and caches the avatar shown for each chat room in a list adapter. load shows any cached
 * bitmap or the default drawable, then, unless a usable cached image makes it unnecessary, starts
 * a fetch: either the room's own portrait url through MultimediaUtil, or the member list through
 * ContactActionUtil, whose items go to CombineBitmap. Each result comes back through callback,
 * which stores it in the static roomAvatarBms map shared by all instances and calls
 * notifyDataSetChanged on the adapter; failures go through clearData instead. roomStates, kept per
 * instance, tracks attempts per room so that one load runs at a time and attempts stop once the
 * count passes 3. The static putRoomAvatarInfo and checkRoomAvatarEffective methods can update or
 * invalidate cache entries from room data.
 */
package net.quameto.guluguluapp.module.friend.utils.roomImage;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberHanlder;
import net.quameto.guluguluapp.module.friend.been.ChatRoomMemberResponse;
import net.quameto.guluguluapp.module.friend.been.RoomMemberPortraitUrl;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class LoadingRoomPortrait {
    /**
     * Square avatar edge in pixels, read once from resources; imageSize below asks the image
     * loader for that size.
     */
    private static int avatarSize = (int)YoYoApplication.getInstance().getResources().getDimension(R.dimen.friend_list_item_avatar_size);
    private static ImageSize imageSize = new ImageSize(avatarSize, avatarSize);

    private static Drawable GULU_DRAWBLE = null;
    private static Drawable HUODONG_DRAWABLE = null;

    private static int DRAWABLE_PADDING = ScreenUtils.dpToPx(5.0F);

    /**
     * Static, so every LoadingRoomPortrait instance and the static helpers read and write the same
     * cache, keyed by room id.
     */
    public static HashMap<String, RoomAvatarInfo> roomAvatarBms = new HashMap<String, RoomAvatarInfo>();
    /**
     * Per instance and keyed by room id; load uses it to keep one fetch in flight per room and to
     * cap repeated attempts.
     */
    public HashMap<String, LoadingState> roomStates = new HashMap<String, LoadingState>();

    private static Drawable defaultDrawable = null;

    BaseAdapter adapter = null;

    public LoadingRoomPortrait(BaseAdapter adapter) {
        this.adapter = adapter;
    }

    /**
     * Receives finished avatars from CombineBitmap and from loadImageByUrl. A null info is treated
     * as a failure. Otherwise the entry replaces any cached one, the adapter is told to redraw,
     * and the room's in-progress flag is cleared so a later load may start again; count is left as
     * it is.
     */
    CombineBitmap.OnLoadImageCallback callback = new CombineBitmap.OnLoadImageCallback() {
        @Override
        public void onLoadingComplete(String roomId, RoomAvatarInfo avatarInfo) {
            if(roomId == null) {
                return;
            }

            if(avatarInfo == null) {
                clearData(roomId);
            } else {
                try {
                    roomAvatarBms.put(roomId, avatarInfo);
                } catch(Throwable e) {
                }

                adapter.notifyDataSetChanged();

                if(roomStates != null) {
                    LoadingState state = roomStates.get(roomId);

                    if(state != null) {
                        state.isLoading = false;
                    }
                }
            }
        }
    };

    /**
     * Returns true when the cached avatar must be rebuilt: no entry, an entry flagged isHaveEmpty,
     * or a member-built avatar whose urlArray no longer matches memberUrls position by position. A
     * non-Default room with its own url returns false without comparing members. On a mismatch the
     * entry is reset through removeBitmapById. Null arguments and any exception give false.
     */
    public static boolean checkRoomAvatarEffective(final String roomId, List<RoomMemberPortraitUrl> memberUrls) {
        try {
            if(roomAvatarBms == null || roomId == null || memberUrls == null) {
                return false;
            }

            RoomAvatarInfo info = roomAvatarBms.get(roomId);

            if(info == null) {
                return true;
            }

            if(info.isHaveEmpty) {
                return true;
            }

            if(info.groupChatType != YoYoEnum.GroupChatType.Default && !TextUtils.isEmpty(info.url)) {
                return false;
            }

            String[] urls = info.urlArray;

            // Example: cached urls ["a","b"] against three members differ in length, so the entry
            // is reset and true is returned; ["a","b"] against members "a","c" fails at index 1.
            if(urls == null || urls.length != memberUrls.size()) {
                removeBitmapById(roomId);
                return true;
            }

            String cachedUrl = "";
            RoomMemberPortraitUrl memberUrl = null;

            for (int i = 0; i < urls.length; i++) {
                cachedUrl = urls[i];
                memberUrl = memberUrls.get(i);

                if(cachedUrl == null || memberUrl == null || !cachedUrl.equals(memberUrl.portraitUrl)) {
                    removeBitmapById(roomId);
                    return true;
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Recycles every cached bitmap and then empties the map, so a later load for any room starts
     * with no entry.
     */
    public static void clearBitmaps() {
        try {
            if(roomAvatarBms == null) {
                return;
            }

            for(Map.Entry<String, RoomAvatarInfo> entry : roomAvatarBms.entrySet()) {
                RoomAvatarInfo info = entry.getValue();

                if(info != null) {
                    Bitmap bm = info.bitmap;

                    if(bm != null && !bm.isRecycled()) {
                        bm.recycle();
                    }
                }
            }
        } catch(Exception e) {
        }

        roomAvatarBms.clear();
    }

    /**
     * Returns the cached bitmap only if it is still usable; a missing or recycled bitmap flags the
     * entry for reload as a side effect.
     */
    public static Bitmap getBitmapById(String roomId) {
        try {
            if(roomAvatarBms == null || roomId == null) {
                return null;
            }

            RoomAvatarInfo info = roomAvatarBms.get(roomId);

            if(info == null) {
                return null;
            }

            Bitmap bm = info.bitmap;

            if(bm != null && !bm.isRecycled()) {
                return bm;
            } else {
                info.isNeedReload = true;
            }
        } catch(Exception e) {
        }

        return null;
    }

    /**
     * These drawables are created on first use and reused afterwards.
     */
    public static Drawable getDefaultDrawable() {
        if(defaultDrawable == null) {
            defaultDrawable = YoYoApplication.getInstance().getResources().getDrawable(R.drawable.quanziyonghu_xiao);
        }

        return defaultDrawable;
    }

    public static Drawable getGuluDrawable() {
        if(GULU_DRAWBLE == null) {
            GULU_DRAWBLE = DrawableUtil.getDrawable(R.drawable.liaotian_guluqun);
        }

        return GULU_DRAWBLE;
    }

    public static Drawable getHuoDongDrawable() {
        if(HUODONG_DRAWABLE == null) {
            HUODONG_DRAWABLE = DrawableUtil.getDrawable(R.drawable.liaotian_huodongqun);
        }

        return HUODONG_DRAWABLE;
    }

    /**
     * Default rooms, or rooms without their own portrait url, get an avatar built from member
     * portraits; the rest download their single url.
     */
    final void checkBeforeLoadImage(String roomId, String url, YoYoEnum.GroupChatType groupChatType) {
        if(groupChatType == YoYoEnum.GroupChatType.Default || TextUtils.isEmpty(url)) {
            getRoomMembers(roomId);
        } else {
            loadImageByUrl(roomId, url, groupChatType);
        }
    }

    private void getRoomMembers(final String roomId) {
        ContactActionUtil.getRoomMembers(roomId, new ChatRoomMemberHanlder() {
            @Override
            public void onSuccess(ChatRoomMemberResponse response, Object obj) {
                super.onSuccess(response, obj);

                // An empty member list is handled like a failure.
                ArrayList items = response.getData();

                if(items == null || items.size() == 0) {
                    clearData(roomId);

                    return;
                }

                String rId = null;

                // The room id passed on comes from the response when there is no request object,
                // otherwise from the "roomId" value of the map getMapRequstObj returns; the
                // failure paths still use the captured roomId.
                if(obj == null) {
                    rId = response.roomId;
                } else {
                    rId = getMapRequstObj(obj).get("roomId");
                }

                // CombineBitmap is given callback, through which the result is reported.
                new CombineBitmap(items, rId, callback);
            }

            @Override
            public void onFailure(ChatRoomMemberResponse response, Object obj) {
                clearData(roomId);
            }
        });
    }

    private void loadImageByUrl(final String roomId, final String url, final YoYoEnum.GroupChatType groupChatType) {
        // Downloads the room's own portrait at imageSize; failure and cancellation both go through
        // clearData.
        MultimediaUtil.loadImage(url, imageSize, 0, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                // 开始下载
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // 下载失败
                clearData(roomId);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // 下载完成
                boolean needReload = false;

                if(loadedImage == null || loadedImage.isRecycled()) {
                    needReload = true;
                } else {
                    needReload = false;
                }

                // A null or recycled image is stored with isHaveEmpty and isNeedReload both true,
                // so the next load fetches again. urlArray stays null, because
                // checkRoomAvatarEffective compares members only for member-built avatars.
                RoomAvatarInfo info = new RoomAvatarInfo(loadedImage, null, needReload, needReload, url, groupChatType);

                callback.onLoadingComplete(roomId, info);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // 下载取消
                clearData(roomId);
            }
        });
    }

    /**
     * Records a room's type and portrait url before any image exists. Returns true when a new
     * entry was created or the type or url changed, which also flags reload; false for an empty
     * id, a null type or unchanged data. A null url never counts as a change, yet it still
     * overwrites the stored url.
     */
    public static boolean putRoomAvatarInfo(String roomId, YoYoEnum.GroupChatType groupChatType, String url) {
        boolean isNeedReInsert = true;

        if(TextUtils.isEmpty(roomId) || groupChatType == null) {
            isNeedReInsert = false;
            return isNeedReInsert;
        }

        RoomAvatarInfo info = roomAvatarBms.get(roomId);

        if(info != null) {
            if(groupChatType != info.groupChatType || (url != null && !url.equals(info.url))) {
                info.isNeedReload = true;
            } else {
                isNeedReInsert = false;
            }

            info.url = url;
            info.groupChatType = groupChatType;
        } else {
            // New entries have no bitmap and are flagged both isHaveEmpty and isNeedReload, so
            // load fetches them.
            info = new RoomAvatarInfo(null, null, true, true, url, groupChatType);
        }

        roomAvatarBms.put(roomId, info);

        return isNeedReInsert;
    }

    public static boolean putRoomAvatarInfo(ChatRoomItem item) {
        if(item == null) {
            return false;
        }

        return putRoomAvatarInfo(item.getRoomId(), item.getGroupChatType(), item.portraitUrl);
    }

    /**
     * Every item is processed even after one reports a change; the result is true if any did.
     */
    public static boolean putRoomAvatarInfos(List<ChatRoomItem> items) {
        boolean isNeedReInsert = false;

        if(items != null) {
            for(int i=0; i < items.size(); i++) {
                ChatRoomItem item = items.get(i);

                if(putRoomAvatarInfo(item)) {
                    isNeedReInsert = true;
                }
            }
        }

        return isNeedReInsert;
    }

    /**
     * Keeps the entry and its bitmap but clears type and url, so a load that goes ahead refetches
     * the room item before choosing how to load the image.
     */
    public static void removeBitmapById(String roomId) {
        try {
            if (roomAvatarBms == null || roomId == null) {
                return;
            }

            RoomAvatarInfo info = roomAvatarBms.get(roomId);

            resetAvatarInfo(info);
        } catch(Exception e) {
        }
    }

    private static void resetAvatarInfo(RoomAvatarInfo info) {
        if(info != null) {
            info.isNeedReload = true;

            info.groupChatType = null;
            info.url = null;
        }
    }

    /**
     * Sets the group-type icon on the view. A null type, as left by resetAvatarInfo, matches no
     * branch and leaves the view's current drawables as they were.
     */
    public static void setDrawableByGroupChatType(TextView view, String roomId) {
        RoomAvatarInfo info = roomAvatarBms.get(roomId);

        if(info == null || info.groupChatType == YoYoEnum.GroupChatType.Default) {
            ViewUtil.clearCompoundDrawables(view);

            return;
        }

        if(info.groupChatType == YoYoEnum.GroupChatType.Gulu) {
            ViewUtil.setCompoundDrawableWithPadding(view, getGuluDrawable(), DRAWABLE_PADDING);
        } else if(info.groupChatType == YoYoEnum.GroupChatType.Huodong) {
            ViewUtil.setCompoundDrawableWithPadding(view, getHuoDongDrawable(), DRAWABLE_PADDING);
        }
    }

    /**
     * Failure path for every fetch: lowers the attempt count, frees the room for another load and
     * resets the cache entry.
     */
    public void clearData(String roomId) {
        try {
            LoadingState state = roomStates.get(roomId);

            if(state != null) {
                state.count--;
                state.isLoading = false;
            }

            removeBitmapById(roomId);
        } catch(Exception e) {
        }
    }

    /**
     * With a usable cached bitmap, load shows it and stops unless the entry is flagged
     * isNeedReload or isHaveEmpty; a reload flag also resets the attempt count to 0. Without one,
     * the default drawable is shown and a fetch may start.
     */
    public void load(ImageView view, final String roomId, boolean needReload) {
        RoomAvatarInfo info = roomAvatarBms.get(roomId);
        Bitmap roomBM = null;

        if(info != null) {
            Bitmap cacheBM = info.bitmap;

            if(cacheBM != null && !cacheBM.isRecycled()) {
                roomBM = cacheBM;

                if(view != null) {
                    view.setImageBitmap(roomBM);
                }

                if(info.isNeedReload) {
                    LoadingState state = roomStates.get(roomId);

                    if(state != null) {
                        state.reset();
                    }

                    info.isNeedReload = false;
                } else if(!info.isHaveEmpty) {
                    return;
                }
            } else {
                info.isNeedReload = true;
            }
        }

        if(view != null) {
            if(roomBM == null || roomBM.isRecycled()) {
                view.setImageDrawable(LoadingRoomPortrait.getDefaultDrawable());
            }
        }

        // Example: with no state, a fetch starts with state (1, true); after a failure clearData
        // leaves (0, false) and the next call moves it to (1, true). A state with count 4 that is
        // not loading starts nothing.
        LoadingState state = roomStates.get(roomId);

        // retry at most a few times while no load is in progress
        if(state == null || ((!state.isLoading) && state.count <= 3)) {
            if(state == null) {
                state = new LoadingState(1, true);
                roomStates.put(roomId, state);
            } else {
                state.count++;
                state.isLoading = true;
            }

            // Without a known type, the room item is fetched first so checkBeforeLoadImage can
            // choose member-based or url-based loading.
            if(info == null || info.groupChatType == null) {
                ContactActionUtil.getChatRoomItem(roomId, new ResponeHandler<ChatRoomItem>() {
                    @Override
                    public void onSuccess(ChatRoomItem item, Object obj) {
                        checkBeforeLoadImage(roomId, item.portraitUrl, item.getGroupChatType());
                    }

                    @Override
                    public void onFailure(ChatRoomItem item, Object obj) {
                        clearData(roomId);
                    }
                });
            } else {
                checkBeforeLoadImage(roomId, info.url, info.groupChatType);
            }
        }
    }

    /**
     * Dropping the state lets the next load for this room start again from a count of 1.
     */
    public void removeState(String roomId) {
        try {
            if(roomStates != null) {
                roomStates.remove(roomId);
            }
        } catch(Throwable e) {
        }
    }
}
