/*
 * Describes one applicant to an activity as a protocol Response: id, nickname and name, city,
 * gender, portrait URL, and several int grades and counts. Instances are built either empty and
 * filled by setters, or in one call by the eleven-argument constructor. Nothing is validated or
 * derived; each getter returns exactly what was last stored.
 */
package net.quameto.guluguluapp.module.huodong.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * Declares Serializable itself, with its own fixed serial id, in addition to extending Response.
 */
public class HuodongJoininApplyItem extends Response implements Serializable {
	/**
	 * Fixed serial id; changing it makes earlier serialized items unreadable by this class.
	 */
	private static final long serialVersionUID = -9064064791576827875L;
	public HuodongJoininApplyItem() {
	}

	/**
	 * Assigns all eleven instance fields. The argument order differs from the field order, with id
	 * first, so a call must follow the parameter list rather than the declarations.
	 */
	public HuodongJoininApplyItem(String id, int circleTalentStatus,
			String city, int creditscore, int gender, int joincount,
			int memberGrade, String name, String nickname, int pointGrade,
			String portraitUrl) {
		// Explicit call to Response's no-argument constructor, which runs before any field here is
		// assigned.
		super();
		this.id = id;
		this.circleTalentStatus = circleTalentStatus;
		this.city = city;
		this.creditscore = creditscore;
		this.gender = gender;
		this.joincount = joincount;
		this.memberGrade = memberGrade;
		this.name = name;
		this.nickname = nickname;
		this.pointGrade = pointGrade;
		this.portraitUrl = portraitUrl;
	}

	private int circleTalentStatus;
	private String city;
	private int creditscore;//信任度
	/**
	 * Gender and the grade fields are plain ints taken as supplied, with no range check.
	 */
	private int gender;
	private String id;
	private int joincount;//参加次数
	private int memberGrade;
	private String name;
	private String nickname;
	private int pointGrade;
	private String portraitUrl;
	/**
	 * Static accessor for the serial id constant; it does not read any instance field.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public int getCircleTalentStatus() {
		return circleTalentStatus;
	}

	public String getCity() {
		return city;
	}

	public int getCreditscore() {
		return creditscore;
	}

	public int getGender() {
		return gender;
	}

	public String getId() {
		return id;
	}

	public int getJoincount() {
		return joincount;
	}

	public int getMemberGrade() {
		return memberGrade;
	}

	public String getName() {
		return name;
	}

	public String getNickname() {
		return nickname;
	}

	public int getPointGrade() {
		return pointGrade;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setCircleTalentStatus(int circleTalentStatus) {
		this.circleTalentStatus = circleTalentStatus;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCreditscore(int creditscore) {
		this.creditscore = creditscore;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJoincount(int joincount) {
		this.joincount = joincount;
	}

	public void setMemberGrade(int memberGrade) {
		this.memberGrade = memberGrade;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPointGrade(int pointGrade) {
		this.pointGrade = pointGrade;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
}
