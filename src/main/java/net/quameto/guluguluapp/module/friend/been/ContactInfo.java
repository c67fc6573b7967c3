/*
 * Pairs a UserItem with a selection flag so it can cross process boundaries as a Parcelable. The
 * Parcel constructor reads the two values back in the order writeToParcel writes them.
 */
package net.quameto.guluguluapp.module.friend.been;

import android.os.Parcel;
import android.os.Parcelable;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

public class ContactInfo implements Parcelable {

	private UserItem contactItem;

	private boolean isSelected;
	
	public ContactInfo() {
		super();
	}
	
	ContactInfo(Parcel in) {
		super();
		this.contactItem = (UserItem) in.readValue(UserItem.class.getClassLoader());
		this.isSelected = (Boolean) in.readValue(Boolean.class.getClassLoader());
	}

	public UserItem getContactItem() {
		return contactItem;
	}
	
	/** 
	 * 获取联系人的jid
	 */ 
	public String getJid(){
		if(contactItem == null){
			return null;
		}
		// The jid is the username, an at sign and the XMPP service name; with no contact set, it
		// is null.
		return contactItem.getUsername()+"@"+XmppUtils.getServiceName();
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setContactItem(UserItem contactItem) {
		this.contactItem = contactItem;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these two writes must match the reads in the Parcel constructor.
		dest.writeValue(this.contactItem);
		// The boolean is boxed, so it is stored with a type tag and read back as a Boolean.
		dest.writeValue(this.isSelected);
	}
	
	public static final Parcelable.Creator<ContactInfo> CREATOR = new Creator<ContactInfo>() {
		
		@Override
		public ContactInfo[] newArray(int size) {
			return new ContactInfo[size];
		}
		
		@Override
		public ContactInfo createFromParcel(Parcel in) {
			return new ContactInfo(in);
		}
	};

}
