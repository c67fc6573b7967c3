/*
 * Serializable Response subtype that carries a circle's recruit switch and its applicant count.
 * Both are plain ints with no range checks, so recruitStatus can hold values other than 0 or 1 if
 * set that way.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleCreatorAuthorityItem extends Response implements Serializable {

	private static final long serialVersionUID = 8047642505947917540L;
	/** 圈子招募状态，0-圈子招募已关闭，1-圈子招募开启 */
	private int recruitStatus;
	/** 申请人数 */
	private int applyCount;

	public CircleCreatorAuthorityItem() {

	}

	/**
	 * Arguments are recruitStatus and then applyCount, both ints, so swapped arguments still
	 * compile.
	 */
	public CircleCreatorAuthorityItem(int recruitStatus, int applyCount) {
		super();
		this.recruitStatus = recruitStatus;
		this.applyCount = applyCount;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public int getApplyCount() {
		return applyCount;
	}

	public int getRecruitStatus() {
		return recruitStatus;
	}

	public void setApplyCount(int applyCount) {
		this.applyCount = applyCount;
	}

	public void setRecruitStatus(int recruitStatus) {
		this.recruitStatus = recruitStatus;
	}

}
