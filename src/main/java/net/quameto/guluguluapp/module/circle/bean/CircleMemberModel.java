/*
 * Circle member entry that supplies its username and friend state from its own fields and builds a
 * second display line chosen by type.
 */
package net.quameto.guluguluapp.module.circle.bean;

import android.text.TextUtils;

public class CircleMemberModel extends MemberBaseModel {
	private static final long serialVersionUID = -2843490527876641257L;
	public int fansNo = 0;
	public int score = 0;
	public int personalRankInCircle = 0;

	/*** 签名 ***/
	public String signature = "";
	public String distance;
	public String lastLoginTime;
	/** 会员列表下的关系标识符 */
	public int relationship;
	public long bigintTime;

	/**
	 * Private id, which getUsername prefers over userId.
	 */
	private String id;
	/** 0:成员 1:房主 */
	public int isLandlord;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserId() {
		return userId;
	}

	@Override
	public String getUsername() {
		// Returns id when it is non-empty, otherwise userId; TextUtils.isEmpty treats null as
		// empty.
		return TextUtils.isEmpty(id) ? userId : id;
	}

	@Override
	public int getIsFriend() {
		// Friend state is taken from relationship, the member list's relationship marker.
		return relationship;
	}

	/**
	 * type 0 gives score and rank, 1 the signature, 2 distance and/or last login time joined by "
	 * | ", and any other type an empty string; e.g. distance "2km" with login "1h" gives 2km | 1h.
	 */
	public String getCircleMemberSecondString(int type) {
		String text = "";
		if (type == 0) {
			text = "积分:  " + score + "    排名:  " + personalRankInCircle;
		} else if (type == 1) {
			text = signature;
		} else if (type == 2) {
			// When both values are empty, a null distance is replaced by "", changing the field
			// itself.
			if (TextUtils.isEmpty(distance) && TextUtils.isEmpty(lastLoginTime)) {
				distance = "";
			}
			if (!TextUtils.isEmpty(distance) && TextUtils.isEmpty(lastLoginTime)) {
				text = distance;
			} else if (TextUtils.isEmpty(distance) && !TextUtils.isEmpty(lastLoginTime)) {
				text = lastLoginTime;
			} else if (!TextUtils.isEmpty(distance) && !TextUtils.isEmpty(lastLoginTime)) {
				// Both distance and time are present; when both are empty the text stays "".
				text = distance + " | " + lastLoginTime;
			}
		}

		return text;
	}
}
