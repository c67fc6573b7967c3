package net.quameto.guluguluapp.module.friend.been;

import android.os.Parcel;
import android.os.Parcelable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class UserItem extends Response implements Parcelable {
	public UserItem() {
	}

	protected UserItem(Parcel in) {
	}

	public UserItem(UserItem copy) {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	}
}
