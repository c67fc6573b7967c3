/*
 * Chat room member that extends UserItem with a room alias and a creator flag and is Parcelable.
 * writeToParcel appends the alias and flag after the superclass data. The Parcel constructor reads
 * them back in the same order, and CREATOR uses it to rebuild instances.
 */
package net.quameto.guluguluapp.module.friend.been;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ChatMemberItem extends UserItem implements Parcelable {

	public static final Creator<ChatMemberItem> CREATOR = new Creator<ChatMemberItem>() {
		@Override
		public ChatMemberItem createFromParcel(Parcel in) {
			return new ChatMemberItem(in);
		}

		@Override
		public ChatMemberItem[] newArray(int size) {
			return new ChatMemberItem[size];
		}
	};
	private String chatRoomAlias;
	/**
	 * Filled from the affiliation key. isCreator() reports true only when the value is exactly 1.
	 */
	@SerializedName("affiliation")
	private int isCreator;

	public ChatMemberItem() {
		super();
		setGender(-1);// 默认-1
	}

	/**
	 * Read order must match writeToParcel: superclass fields first, then the alias, then the creator flag.
	 */
	protected ChatMemberItem(Parcel in) {
		super(in);
		chatRoomAlias = in.readString();
		isCreator = in.readInt();
	}

	/**
	 * Only the alias is copied here, so the copy's isCreator stays 0 and isCreator() returns
	 * false.
	 */
	public ChatMemberItem(ChatMemberItem copy) {
		super(copy);
		chatRoomAlias = copy.chatRoomAlias;
	}

	public String getChatRoomAlias() {
		return chatRoomAlias;
	}

	public boolean isCreator() {
		return isCreator == 1;
	}

	public void setChatRoomAlias(String chatRoomAlias) {
		this.chatRoomAlias = chatRoomAlias;
	}

	public void setIsCreator(int isCreator) {
		this.isCreator = isCreator;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(chatRoomAlias);
		dest.writeInt(isCreator);
	}
}
