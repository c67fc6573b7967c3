/*
 * Base member record, itself a Response, holding identity, join-day count, gender and grade
 * fields, plus a private impression, alias and friend flag behind accessors.
 */
package net.quameto.guluguluapp.module.circle.bean;

import android.text.TextUtils;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class MemberBaseModel extends Response implements Serializable {

	private static final long serialVersionUID = 9136450282249432112L;

	public String userId;
	public String nickname = "";
	public String portraitUrl = "";

	// 加入圈子多少天
	public String daycount = "";
	// 性别
	public int gender = 0;

	public int memberType;
	public int circleTalentStatus = 0;
	public int memberGrade = 0;
	public int pointGrade = 0;
	// 好友印象
	private String impression = "";

	// 私密圈昵称
	private String alias = "";

	private int isFriend = 0;

	/**
	 * A null alias reads back as an empty string, and getImpression follows the same rule.
	 */
	public String getAlias() {
		return TextUtils.isEmpty(alias) ? "" : alias;
	}

	public String getImpression() {
		return TextUtils.isEmpty(impression) ? "" : impression;
	}

	public int getIsFriend() {
		return isFriend;
	}

	/**
	 * Private circle type returns the raw alias and any other type the raw impression, without the
	 * empty-string fallback that the getters apply.
	 */
	public String getRemarks(int type) {
		return type == CircleType.PRIVATE.value ? alias : impression;
	}

	/**
	 * Returns userId, since there is no separate username field.
	 */
	public String getUsername() {
		return userId;
	}

	public void setAlias(String aliasName) {
		this.alias = aliasName;
	}

	/**
	 * Writes the same field that getImpression reads, even though the two names differ.
	 */
	public void setFriendImpression(String impression) {
		this.impression = impression;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

}
