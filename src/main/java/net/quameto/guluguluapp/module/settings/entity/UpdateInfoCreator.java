/*
 * Rebuilds UpdateInfo from a parcel through its Parcel constructor; newArray returns an all-null
 * array of the given size.
 */
package net.quameto.guluguluapp.module.settings.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateInfoCreator implements Parcelable.Creator<UpdateInfo> {
    @Override
    public UpdateInfo createFromParcel(Parcel source) {
        return new UpdateInfo(source);
    }

    @Override
    public UpdateInfo[] newArray(int size) {
        return new UpdateInfo[size];
    }
}
