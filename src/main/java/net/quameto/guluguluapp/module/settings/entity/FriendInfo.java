/*
 * Parcelable user profile with counts, online status, location, time strings and account names,
 * sent between Android components on its own or inside ContactInfo. writeToParcel writes six ints,
 * two doubles and ten strings, and the Parcel constructor reads them back in exactly that
 * sequence. A Parcel carries no field names, so both lists must keep the same order and types.
 * CREATOR rebuilds instances through that constructor. Every field has a non-null default, so a
 * new instance reports 0 and empty strings.
 */
package net.quameto.guluguluapp.module.settings.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class FriendInfo extends CommonItem {

	/**
	 * Fields keep their declared defaults; only the Parcel constructor and the setters change
	 * them. A null passed to a string setter stays null, and a Parcel carries it across as null.
	 */
	public FriendInfo() {

	}

	/**
	 * Reads in the order writeToParcel wrote: category, concernsCount, fansCount, friendsCount,
	 * gender and onlineStatus as ints, then locationX and locationY as doubles, then the ten
	 * strings. Adding a field to only one of the two methods shifts every later read. For example,
	 * an extra int read before gender would take gender's value, and each field after it would be
	 * misread.
	 */
	public FriendInfo(Parcel parcel) { // 必须按顺序读取
		super();
		this.category = parcel.readInt();
		this.concernsCount = parcel.readInt();
		this.fansCount = parcel.readInt();
		this.friendsCount = parcel.readInt();
		this.gender = parcel.readInt();
		this.onlineStatus = parcel.readInt();
		this.locationX = parcel.readDouble();
		this.locationY = parcel.readDouble();
		this.createTime = parcel.readString();
		this.lastLoginTime = parcel.readString();
		this.lastOfflineTime = parcel.readString();
		this.birthday = parcel.readString();
		this.email = parcel.readString();
		this.md5Password = parcel.readString();
		this.nickname = parcel.readString();
		this.portraitURL = parcel.readString();
		this.renrenUsername = parcel.readString();
		this.username = parcel.readString();
	}

	/**
	 * Returns 0 since no field holds a file descriptor.
	 */
	public int describeContents() {
		return 0;
	}

	/**
	 * 用户类型，0表示固话用户，1表示手机用户，2表示是业务员
	 */
	private int category = 0;
	/**
	 * 当前登录用户关注数量
	 */
	private int concernsCount = 0;
	/**
	 * 当前登录用户粉丝数量
	 */
	private int fansCount = 0;
	/**
	 * 当前登录用户好友数量
	 */
	private int friendsCount = 0;
	/**
	 * 性别
	 */
	private int gender = 0;
	/**
	 * 当前登录用户在线状态(0:不在线;1:在线；2:在后台)
	 */
	private int onlineStatus = 0;
	/**
	 * X坐标(公用)
	 */
	private double locationX = 0;
	/**
	 * Y坐标(公用)
	 */
	private double locationY = 0;
	/**
	 * 创建时间
	 */
	private String createTime = "";
	/**
	 * 最后登录时间
	 */
	private String lastLoginTime = "";
	/**
	 * 最后离线时间
	 */
	private String lastOfflineTime = "";
	/**
	 * 生日
	 */
	private String birthday = "";
	/**
	 * MD5加密密码(公用)
	 */
	private String md5Password = "";
	/**
	 * 昵称(公用)
	 */
	private String nickname = "";
	/**
	 * 绑定的人人网用户名
	 */
	private String renrenUsername = "";
	/**
	 * 邮箱
	 */
	private String email = "";
	/**
	 * 用户名(公用)
	 */
	private String username = "";
	/**
	 * 用户的头像URL(公用)
	 */
	private String portraitURL = "";

	public String getBirthday() {
		return birthday;
	}

	public int getCategory() {
		return category;
	}

	public int getConcernsCount() {
		return concernsCount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getEmail() {
		return email;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getFriendsCount() {
		return friendsCount;
	}

	public int getGender() {
		return gender;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	public String getLastOfflineTime() {
		return lastOfflineTime;
	}

	public double getLocationX() {
		return locationX;
	}

	public double getLocationY() {
		return locationY;
	}

	public String getMd5Password() {
		return md5Password;
	}

	public String getNickname() {
		return nickname;
	}

	public int getOnlineStatus() {
		return onlineStatus;
	}

	public String getPortraitURL() {
		return portraitURL;
	}

	public String getRenrenUsername() {
		return renrenUsername;
	}

	public String getUsername() {
		return username;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setButtonStatus(String buttonStatus) {

	}

	public void setCategory(int category) {
		this.category = category;
	}

	public void setConcernsCount(int concernsCount) {
		this.concernsCount = concernsCount;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setFriendsCount(int friendsCount) {
		this.friendsCount = friendsCount;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setLastLoginTime(String lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public void setLastOfflineTime(String lastOfflineTime) {
		this.lastOfflineTime = lastOfflineTime;
	}

	public void setLocationX(double locationX) {
		this.locationX = locationX;
	}

	public void setLocationY(double locationY) {
		this.locationY = locationY;
	}

	public void setMd5Password(String md5Password) {
		this.md5Password = md5Password;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOnlineStatus(int onlineStatus) {
		this.onlineStatus = onlineStatus;
	}

	public void setPortraitURL(String portraitURL) {
		this.portraitURL = portraitURL;
	}

	public void setRenrenUsername(String renrenUsername) {
		this.renrenUsername = renrenUsername;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Creator used when a Parcel is unpacked. createFromParcel hands the Parcel to the reading
	 * constructor, and newArray only allocates the array, leaving every slot null.
	 */
	public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

		public FriendInfo createFromParcel(Parcel in) {
			return new FriendInfo(in);
		}

		public FriendInfo[] newArray(int size) {
			return new FriendInfo[size];
		}
	};

	/**
	 * Writes ints first, then doubles, then strings, matching the reading constructor step for
	 * step. Any field added here must also be read at the same position there.
	 */
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.category);
		dest.writeInt(this.concernsCount);
		dest.writeInt(this.fansCount);
		dest.writeInt(this.friendsCount);
		dest.writeInt(this.gender);
		dest.writeInt(this.onlineStatus);
		dest.writeDouble(this.locationX);
		dest.writeDouble(this.locationY);
		// The strings go from createTime to username in this sequence. email comes before
		// md5Password here, which differs from the order of the field declarations, so the
		// constructor follows this list and not the declarations.
		dest.writeString(this.createTime);
		dest.writeString(this.lastLoginTime);
		dest.writeString(this.lastOfflineTime);
		dest.writeString(this.birthday);
		dest.writeString(this.email);
		dest.writeString(this.md5Password);
		dest.writeString(this.nickname);
		dest.writeString(this.portraitURL);
		dest.writeString(this.renrenUsername);
		dest.writeString(this.username);
	}
}
