/*
 * Holds one media entry (thumbnail, full and original image URLs, optional video URL and duration,
 * favourite id, description and time) for the image viewer. It is Parcelable so lists of entries
 * can travel in an Intent, and getTime exposes the time field through Timed.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.os.Parcel;
import android.os.Parcelable;

import net.quameto.guluguluapp.module.friend.callback.Timed;

public class ImageInfo implements Parcelable, Timed {

    public String thumbUrl;
    public String url;
    public String videoUrl; // 视频源地址
    public String duration; // 视频时长
    public String objectId; // 收藏到服务器的对象Id，可能为空，为空则不显示“收藏”字样
    public String originalUrl;// 原图地址

    /*
     * 描述内容 *
     */
    public String description;
    /*
     * 时间 *
     */
    public long time;

    /**
     * Field-by-field copy; the strings are shared references, so the copy and the source point to
     * the same String objects.
     */
    public ImageInfo(ImageInfo info) {
        this.url = info.url;
        this.thumbUrl = info.thumbUrl;
        this.videoUrl = info.videoUrl;
        this.objectId = info.objectId;
        this.duration = info.duration;
        this.originalUrl = info.originalUrl;
        this.description = info.description;
        this.time = info.time;
    }

    public ImageInfo() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering either side without
     * the other scrambles every field after the change.
     */
    protected ImageInfo(Parcel in) {
        url = in.readString();
        thumbUrl = in.readString();
        videoUrl = in.readString();
        objectId = in.readString();
        duration = in.readString();
        originalUrl = in.readString();
        description = in.readString();
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must stay in step with the Parcel constructor.
        dest.writeString(url);
        dest.writeString(thumbUrl);
        dest.writeString(videoUrl);
        dest.writeString(objectId);
        dest.writeString(duration);
        dest.writeString(originalUrl);
        dest.writeString(description);
        dest.writeLong(time);
    }

    /**
     * Creator used by Android to rebuild entries, e.g. from getParcelableArrayListExtra.
     */
    public static final Parcelable.Creator<ImageInfo> CREATOR = new ImageInfoCreator();

    @Override
    public long getTime() {
        return time;
    }

}
