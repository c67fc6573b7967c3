/*
 * Holds one entry of a ranking-style list: a name, a portrait URL string, an experience score and
 * a fan count. It extends Response, and its data field lists the same type, so one class models
 * both the holder and each row.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 积分经验分数项
 */
public class IntegralExperienceFractionItem extends Response implements
		Serializable {

	private static final long serialVersionUID = 3471455646503575582L;
	private List<IntegralExperienceFractionItem> data;
	private String name;
	/**
	 * portraitUrl is kept as a raw string here, while IntegralTrustworthinessItem wraps its poster
	 * URL in an ImagePackage.
	 */
	private String portraitUrl;
	/**
	 * experienceScore and fansNo are ints that default to 0 when unset.
	 */
	private int experienceScore;
	private int fansNo;

	public IntegralExperienceFractionItem() {
		super();
	}

	/**
	 * The list is stored by reference, so the caller and this object share it.
	 */
	public IntegralExperienceFractionItem(
			List<IntegralExperienceFractionItem> data, String name,
			String portraitUrl, int experienceScore, int fansNo) {
		super();
		this.data = data;
		this.name = name;
		this.portraitUrl = portraitUrl;
		this.experienceScore = experienceScore;
		this.fansNo = fansNo;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public List<IntegralExperienceFractionItem> getData() {
		return data;
	}

	public int getExperienceScore() {
		return experienceScore;
	}

	public int getFansNo() {
		return fansNo;
	}

	public String getName() {
		return name;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public void setData(List<IntegralExperienceFractionItem> data) {
		this.data = data;
	}

	public void setExperienceScore(int experienceScore) {
		this.experienceScore = experienceScore;
	}

	public void setFansNo(int fansNo) {
		this.fansNo = fansNo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

}
