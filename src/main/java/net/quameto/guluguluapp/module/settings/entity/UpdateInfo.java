/*
 * Holds update details (system and terminal codes, an update time, a package url, a uuid, a
 * version name and a version number) and moves them between Android components as a Parcelable.
 * The Parcel constructor and writeToParcel must handle the seven fields in the same order and with
 * the same types, or values shift into the wrong fields.
 */
package net.quameto.guluguluapp.module.settings.entity;

import android.os.Parcel;
import android.os.Parcelable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class UpdateInfo extends Response implements Parcelable {
    private int operatingSystem = 0;
    private int terminalType = 0;

    private long updateTime = 0;
    private String packageUrl = "";
    private String uuid = "";
    private String versionName = "";
    private String versionNo = "";

    public UpdateInfo() {
    }

    public UpdateInfo(Parcel in) {
        operatingSystem = in.readInt();
        terminalType = in.readInt();
        updateTime = in.readLong();
        packageUrl = in.readString();
        uuid = in.readString();
        versionName = in.readString();
        versionNo = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(operatingSystem);
        dest.writeInt(terminalType);
        dest.writeLong(updateTime);
        dest.writeString(packageUrl);
        dest.writeString(uuid);
        dest.writeString(versionName);
        dest.writeString(versionNo);
    }

    public static final Parcelable.Creator<UpdateInfo> CREATOR = new UpdateInfoCreator();
}
