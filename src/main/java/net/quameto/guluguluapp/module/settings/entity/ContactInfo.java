/*
 * Parcelable wrapper that pairs a FriendInfo with two int flags, one for selection and one for
 * blacklist state. writeToParcel and the Parcel constructor handle the nested FriendInfo first and
 * the two ints after it.
 */
package net.quameto.guluguluapp.module.settings.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ContactInfo extends CommonItem {

	public ContactInfo() {

	}

	/**
	 * Must read in the order writeToParcel used: first the nested FriendInfo, loaded with
	 * FriendInfo's class loader so its CREATOR can be found, then isSelected, then isInBlackList.
	 */
	public ContactInfo(Parcel parcel) { // 仅仅是一条数据
		super();
		friendInfo = parcel.readParcelable(FriendInfo.class.getClassLoader());
		isSelected = parcel.readInt();
		isInBlackList = parcel.readInt();
	}

	public int describeContents() {
		return 0;
	}

	private FriendInfo friendInfo = null;
	private int isSelected = 0;
	private int isInBlackList = 0;

	public FriendInfo getFriendInfo() {
		return friendInfo;
	}

	public int getIsInBlackList() {
		return isInBlackList;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setFriendInfo(FriendInfo friendInfo) {
		this.friendInfo = friendInfo;
	}

	public void setIsInBlackList(int isInBlackList) {
		this.isInBlackList = isInBlackList;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public ContactInfo createFromParcel(Parcel in) {
			return new ContactInfo(in);
		}

		public ContactInfo[] newArray(int size) {
			return new ContactInfo[size];
		}
	};

	/**
	 * A null friendInfo is written as a null marker, and readParcelable returns null for it.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(this.friendInfo, flags);
		dest.writeInt(this.isSelected);
		dest.writeInt(this.isInBlackList);
	}
}
