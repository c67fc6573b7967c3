/*
 * Parcelable creator for ImageInfo: rebuilds each instance through its Parcel constructor and
 * allocates typed arrays of the requested size.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.os.Parcel;
import android.os.Parcelable;

final class ImageInfoCreator implements Parcelable.Creator<ImageInfo> {
	@Override
	public ImageInfo createFromParcel(final Parcel source) {
		return new ImageInfo(source);
	}
	
	@Override
	public ImageInfo[] newArray(final int size) {
		return new ImageInfo[size];
	}
}
