/*
 * Parcelable interest tag with an id, a name, an icon url, a local icon resource, a selection flag
 * and nested child tags, so a whole tag tree can be passed between Android components.
 * writeToParcel and the private Parcel constructor must keep the same field order: three strings,
 * an int, then the flag and the child list as tagged values.
 */
package net.quameto.guluguluapp.module.friend.been;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 兴趣爱好标签项
 *
 */
public class InterestItem implements Parcelable {

	public InterestItem() {
		super();
		
	}
	
	public InterestItem(InterestItem other){
		this.id=other.id;
		this.name=other.name;
		this.iconUrl=other.iconUrl;
		this.iconResId=other.iconResId;
		this.isSelected=other.isSelected;
		// The copy shares the child list with the original, so a change to a child's selection
		// through one is seen through the other.
		this.child = other.child;
	}

	/**
	 * 类别id
	 */
	private String id;
	
	/**
	 * 类别名称
	 */
	private String name;
	
	/**
	 * 图标地址
	 */
	private String iconUrl;
	
	/**
	 * 本地图标, 若有这个值
	 */
	private int iconResId;
	
	/**
	 * 是否选中
	 */
	private boolean isSelected;
	
	/**
	 * 子类别
	 */
	private ArrayList<InterestItem> child;

	public ArrayList<InterestItem> getChild() {
		return child;
	}

	public int getIconResId() {
		return iconResId;
	}

	public String getIconUrl() {
		return iconUrl;
	}

	public String getId() {						
		return id;
	}

	public String getName() {
		return name;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setChild(ArrayList<InterestItem> child) {
		this.child = child;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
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
		dest.writeString(this.id);
		dest.writeString(this.name);
		dest.writeString(this.iconUrl);
		dest.writeInt(this.iconResId);
		dest.writeValue(this.isSelected);
		// The child list is written recursively; each nested InterestItem goes through this same
		// method.
		dest.writeValue(this.child);
	}
	
	private InterestItem(Parcel in) {
		this.id = in.readString();
		this.name = in.readString();
		this.iconUrl = in.readString();
		this.iconResId=in.readInt();
		this.isSelected = (Boolean)in.readValue(Boolean.class.getClassLoader());
		// The class loader lets the nested items be rebuilt through CREATOR; the cast to the list
		// type is unchecked.
		this.child = (ArrayList<InterestItem>)in.readValue(InterestItem.class.getClassLoader());
	}

	public static final Parcelable.Creator<InterestItem> CREATOR = new Parcelable.Creator<InterestItem>() {
		public InterestItem createFromParcel(Parcel source) {
			return new InterestItem(source);
		}

		public InterestItem[] newArray(int size) {
			return new InterestItem[size];
		}
	};

	
}
