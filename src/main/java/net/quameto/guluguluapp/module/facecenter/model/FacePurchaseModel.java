/*
 * Response bean that describes a face package's purchase terms: id, ownership flag, name, normal
 * and honor prices, and usage limit. It only stores values through its constructors and setters
 * and derives no display text; FaceItemModel and FaceDetailModel hold the formatting for similar
 * fields.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 表情购买信息的bean
 */
public class FacePurchaseModel extends Response implements Serializable {
	private static final long serialVersionUID = 4973783761784199192L;
	private String id;
	private int isOwned;// 0表示购买，1表示下载
	private String name;
	private double normalPrice;
	private double honorPrice;
	/**
	 * Stored raw; in FaceDetailModel.getUseLimitText, a useLimit of -1 is read as unlimited.
	 */
	private int useLimit;

	public FacePurchaseModel() {
		super();
	}

	public FacePurchaseModel(String id, int isOwned, String name,
			double normalPrice, double honorPrice, int useLimit) {
		super();
		this.id = id;
		this.isOwned = isOwned;
		this.name = name;
		this.normalPrice = normalPrice;
		this.honorPrice = honorPrice;
		this.useLimit = useLimit;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public double getHonorPrice() {
		return honorPrice;
	}

	public String getId() {
		return id;
	}

	public int getIsOwned() {
		return isOwned;
	}

	public String getName() {
		return name;
	}

	public double getNormalPrice() {
		return normalPrice;
	}

	public int getUseLimit() {
		return useLimit;
	}

	public void setHonorPrice(double honorPrice) {
		this.honorPrice = honorPrice;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setIsOwned(int isOwned) {
		this.isOwned = isOwned;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNormalPrice(double normalPrice) {
		this.normalPrice = normalPrice;
	}

	public void setUseLimit(int useLimit) {
		this.useLimit = useLimit;
	}

}
