/*
 * Cached avatar entry for one room in LoadingRoomPortrait.roomAvatarBms, keeping the bitmap
 * together with the type and urls it was built from so staleness can be checked.
 */
package net.quameto.guluguluapp.module.friend.utils.roomImage;

import android.graphics.Bitmap;

import net.quameto.guluguluapp.util.YoYoEnum;

public class RoomAvatarInfo {
    public Bitmap bitmap;
    /**
     * Member portrait urls, compared in order by checkRoomAvatarEffective.
     */
    public String[] urlArray;
    public boolean isHaveEmpty;
    public boolean isNeedReload;
    public String url;
    public YoYoEnum.GroupChatType groupChatType;

    public RoomAvatarInfo(Bitmap bitmap, String[] urlArray, boolean isHaveEmpty, boolean isNeedReload, String url, YoYoEnum.GroupChatType groupChatType) {
        this.bitmap = bitmap;
        this.urlArray = urlArray;
        this.isHaveEmpty = isHaveEmpty;
        this.isNeedReload = isNeedReload;
        this.url = url;
        this.groupChatType = groupChatType;
    }
}
