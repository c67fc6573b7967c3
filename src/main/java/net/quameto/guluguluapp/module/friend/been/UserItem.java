/*
 * Carries one user's profile through JSON replies, Android parcels and in-memory copies, and
 * answers small questions about it such as its grouping letter, its flags and which secretary
 * account applies. Flags are held as ints where exactly 1 means true, grades as raw ints turned
 * into MemberGrade on demand. The parcel constructor, writeToParcel and the copy constructor each
 * list every field by hand, so a new field must be added to all three. The static secretary
 * helpers work on user ids and genders alone and need no instance.
 */
package net.quameto.guluguluapp.module.friend.been;

import android.os.Parcel;
import android.os.Parcelable;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

/**
 * A user's profile as the backend sends it; field names are the JSON keys. The user id (the XMPP
 * localpart) travels as "userName": LoginUserInfo declares its own "username", "password",
 * "token" and "status", so no field here may use one of those names.
 */
public class UserItem extends Response implements Parcelable {

	/**
	 * Lets Android rebuild UserItem objects and arrays from a parcel through the protected parcel
	 * constructor.
	 */
	public static final Creator<UserItem> CREATOR = new Creator<UserItem>() {
		@Override
		public UserItem createFromParcel(Parcel in) {
			return new UserItem(in);
		}

		@Override
		public UserItem[] newArray(int size) {
			return new UserItem[size];
		}
	};

	/** 小秘书帐号：女性和男性两个 */
	private static final String SECRETARY_FEMALE = "gulu_secretary_female";
	private static final String SECRETARY_MALE = "gulu_secretary_male";

	private String userName;
	private String nickname;
	private String nicknamefirstletter;
	private String portraitUrl;
	/** 1 男，0 女 */
	private int gender;
	private String birthday;
	private int age;
	private String constellation;
	private String signature;
	private String city;
	private String province;
	private String mobileno;
	private String zoneBackgroundUrl;
	/** 1 体验用户，2 注册会员，3 认证会员，4 荣誉会员 */
	private int memberGrade;
	private int pointgrade;
	private int isCircleTalent;
	private int isIdentified;
	private String alias;
	private int isBan;
	private String impression;
	private String description;
	private String distance;
	private String lastLoginTime;
	private String createTime;
	private long bigintTime;
	private String randomKey;
	private int isSubject;

	public UserItem() {
	}

	/**
	 * The profile of a user who has just registered; the server id becomes the user name, and the
	 * typed account name is used only when no id is given.
	 */
	public UserItem(String accountName, String userId, String nickname, int gender, String city, String portraitUrl) {
		this.userName = userId != null ? userId : accountName;
		this.nickname = nickname;
		this.gender = gender;
		this.city = city;
		this.portraitUrl = portraitUrl;
	}

	/**
	 * Read order must match writeToParcel.
	 */
	protected UserItem(Parcel in) {
		// A mismatch with writeToParcel shifts every later value, for example a string read from
		// where an int was written, so both lists change together.
		userName = in.readString();
		nickname = in.readString();
		nicknamefirstletter = in.readString();
		portraitUrl = in.readString();
		gender = in.readInt();
		birthday = in.readString();
		age = in.readInt();
		constellation = in.readString();
		signature = in.readString();
		city = in.readString();
		province = in.readString();
		mobileno = in.readString();
		zoneBackgroundUrl = in.readString();
		memberGrade = in.readInt();
		pointgrade = in.readInt();
		isCircleTalent = in.readInt();
		isIdentified = in.readInt();
		alias = in.readString();
		isBan = in.readInt();
		impression = in.readString();
		description = in.readString();
		distance = in.readString();
		lastLoginTime = in.readString();
		createTime = in.readString();
		bigintTime = in.readLong();
		randomKey = in.readString();
		isSubject = in.readInt();
	}

	/**
	 * Field-by-field copy; the strings are shared, but they are immutable, so calling setters on
	 * the copy never changes the original.
	 */
	public UserItem(UserItem copy) {
		userName = copy.userName;
		nickname = copy.nickname;
		nicknamefirstletter = copy.nicknamefirstletter;
		portraitUrl = copy.portraitUrl;
		gender = copy.gender;
		birthday = copy.birthday;
		age = copy.age;
		constellation = copy.constellation;
		signature = copy.signature;
		city = copy.city;
		province = copy.province;
		mobileno = copy.mobileno;
		zoneBackgroundUrl = copy.zoneBackgroundUrl;
		memberGrade = copy.memberGrade;
		pointgrade = copy.pointgrade;
		isCircleTalent = copy.isCircleTalent;
		isIdentified = copy.isIdentified;
		alias = copy.alias;
		isBan = copy.isBan;
		impression = copy.impression;
		description = copy.description;
		distance = copy.distance;
		lastLoginTime = copy.lastLoginTime;
		createTime = copy.createTime;
		bigintTime = copy.bigintTime;
		randomKey = copy.randomKey;
		isSubject = copy.isSubject;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes only the 27 fields declared in this class; whatever the Response superclass holds
		// is not carried through the parcel.
		dest.writeString(userName);
		dest.writeString(nickname);
		dest.writeString(nicknamefirstletter);
		dest.writeString(portraitUrl);
		dest.writeInt(gender);
		dest.writeString(birthday);
		dest.writeInt(age);
		dest.writeString(constellation);
		dest.writeString(signature);
		dest.writeString(city);
		dest.writeString(province);
		dest.writeString(mobileno);
		dest.writeString(zoneBackgroundUrl);
		dest.writeInt(memberGrade);
		dest.writeInt(pointgrade);
		dest.writeInt(isCircleTalent);
		dest.writeInt(isIdentified);
		dest.writeString(alias);
		dest.writeInt(isBan);
		dest.writeString(impression);
		dest.writeString(description);
		dest.writeString(distance);
		dest.writeString(lastLoginTime);
		dest.writeString(createTime);
		dest.writeLong(bigintTime);
		dest.writeString(randomKey);
		dest.writeInt(isSubject);
	}

	@Override
	public int describeContents() {
		// 0 because nothing but strings, ints and a long is written, and no file descriptors.
		return 0;
	}

	/**
	 * 是否是小秘书帐号（男女两个帐号都算）
	 */
	public static boolean isSecretary(String userName) {
		// Calling equals on the constant makes a null name return false instead of throwing.
		return SECRETARY_FEMALE.equals(userName) || SECRETARY_MALE.equals(userName);
	}

	/**
	 * The secretary account a user of this gender keeps: the one of the other gender, so a male
	 * user (1) keeps the female secretary and anyone else the male one. ContactCountUitl only
	 * replaces a listed secretary whose gender equals the user's.
	 */
	public static String getSaveSexSecretaryUserId(int gender) {
		return gender == 1 ? SECRETARY_FEMALE : SECRETARY_MALE;
	}

	/**
	 * The secretary account a user of this gender does not keep, the one getSaveSexSecretaryUserId
	 * replaces.
	 */
	public static String getOppositeSexSecretaryUserId(int gender) {
		// For any gender it returns the other of the two ids getSaveSexSecretaryUserId gives, so
		// the two methods never agree.
		return gender == 1 ? SECRETARY_MALE : SECRETARY_FEMALE;
	}

	/**
	 * The group letter of a name: its first character upper-cased when it is a Latin letter,
	 * otherwise "#".
	 */
	public static String getNamefirstletter(String letter) {
		if (letter != null && letter.length() > 0) {
			// Examples: "alice" gives "A"; "9lives", a Chinese name, null and "" give "#"; an
			// accented letter such as 'é' becomes 'É', which lies outside A to Z, so it also gives
			// "#".
			char c = Character.toUpperCase(letter.charAt(0));
			if (c >= 'A' && c <= 'Z') {
				return String.valueOf(c);
			}
		}
		return "#";
	}

	public int getAge() {
		return age;
	}

	public String getAlias() {
		return alias;
	}

	public long getBigintTime() {
		return bigintTime;
	}

	public String getBirthday() {
		return birthday;
	}

	public String getCity() {
		return city;
	}

	public String getConstellation() {
		return constellation;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getDescription() {
		return description;
	}

	public String getDistance() {
		return distance;
	}

	public int getGender() {
		return gender;
	}

	public String getImpression() {
		return impression;
	}

	public int getIsBan() {
		return isBan;
	}

	public String getLastLoginTime() {
		return lastLoginTime;
	}

	/**
	 * null when the stored grade is none of 1 to 4.
	 */
	public MemberGrade getMemberGrade() {
		return MemberGrade.MemberGradeEnum(memberGrade);
	}

	public int getMemberGradeInt() {
		return memberGrade;
	}

	public String getMobileno() {
		return mobileno;
	}

	public String getNickname() {
		return nickname;
	}

	/**
	 * Passed through getNamefirstletter, so non-letters group under "#"; null while unset.
	 */
	public String getNicknamefirstletter() {
		return nicknamefirstletter == null ? null : getNamefirstletter(nicknamefirstletter);
	}

	public int getPointgrade() {
		return pointgrade;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public String getProvince() {
		return province;
	}

	public String getRandomKey() {
		return randomKey;
	}

	public String getSignature() {
		return signature;
	}

	public String getUsername() {
		return userName;
	}

	public String getZoneBackgroundUrl() {
		return zoneBackgroundUrl;
	}

	public boolean isBan() {
		// Only exactly 1 counts; 0, 2 or any other stored value reads as false, and the same holds
		// for the flags below.
		return isBan == 1;
	}

	public boolean isCircleTalent() {
		return isCircleTalent == 1;
	}

	public boolean isFemale() {
		// Only 0 is female here, so a gender other than 0 or 1 is neither female by this test nor
		// male for getSaveSexSecretaryUserId, which gives it the same answer as 0.
		return gender == 0;
	}

	public boolean isIdentified() {
		return isIdentified == 1;
	}

	/**
	 * 是否是群主
	 */
	public boolean isSubject() {
		return isSubject == 1;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCircleTalent(int isCircleTalent) {
		// Stores the raw int; isCircleTalent reports true only when it is 1.
		this.isCircleTalent = isCircleTalent;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setConstellation(String constellation) {
		this.constellation = constellation;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIsBan(int isBan) {
		this.isBan = isBan;
	}

	public void setIsIdentified(boolean isIdentified) {
		// Converts to the 1 or 0 form that isIdentified compares against.
		this.isIdentified = isIdentified ? 1 : 0;
	}

	/**
	 * A null grade leaves the stored value unchanged.
	 */
	public void setMemberGrade(MemberGrade memberGrade) {
		if (memberGrade != null) {
			this.memberGrade = memberGrade.getValue();
		}
	}

	public void setMemberGradeInt(int memberGrade) {
		// No range check: after setMemberGradeInt(5), getMemberGradeInt gives 5 while
		// getMemberGrade gives null.
		this.memberGrade = memberGrade;
	}

	public void setMobileno(String mobileno) {
		this.mobileno = mobileno;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setNicknamefirstletter(String nicknamefirstletter) {
		// Stored as given; the getter reduces it, so setting "bob" makes getNicknamefirstletter
		// return "B".
		this.nicknamefirstletter = nicknamefirstletter;
	}

	public void setPointgrade(int pointgrade) {
		this.pointgrade = pointgrade;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setUsername(String userName) {
		this.userName = userName;
	}

	public void setZoneBackgroundUrl(String zoneBackgroundUrl) {
		this.zoneBackgroundUrl = zoneBackgroundUrl;
	}
}
