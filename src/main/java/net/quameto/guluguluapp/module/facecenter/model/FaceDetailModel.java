/*
 * Face item extended with detail-page fields: poster, author details, description, usage limit and
 * the list of faces in the package. The copy constructor only fills the base fields that
 * FaceItemModel's copy constructor copies, so every detail field starts at its default.
 */
package net.quameto.guluguluapp.module.facecenter.model;

import java.util.List;

import net.quameto.guluguluapp.module.common.been.ImagePackage;

public class FaceDetailModel extends FaceItemModel {
	private static final long serialVersionUID = 3063480340759316228L;
	private String authorPortraitUrl;
	public String posterUrl;
	public String authorName;
	public String limitType = "无限制";
	public String authorDescription;
	public String description;
	public int useLimit;
	public String copyright = "Copyright © Sampleapp";
	public List<FaceModel> imageExpressionList;

	private ImagePackage authorPortraitPackage;

	public FaceDetailModel() {
		super();
	}

	public FaceDetailModel(FaceItemModel faceItemModel) {
		super(faceItemModel);
	}

	public String getAdvancePriceText() {
		String adavancePriceText = "";
		// Unlike the base class, only an honor price of exactly 0 gives the free text; -1 gives an
		// empty string, and any other negative value is shown as a price.
		if (honorPrice == -1) {

		} else if (honorPrice == 0) {
			adavancePriceText = "荣誉会员免费";
		} else {
			adavancePriceText = "荣誉会员价:¥" + honorPrice;
		}
		return adavancePriceText;
	}

	public ImagePackage getAuthorPortraitPackage() {
		// The package is re-checked against the URL on every call and then cached in the field.
		authorPortraitPackage = ImagePackage.check(authorPortraitPackage,
				authorPortraitUrl);
		return authorPortraitPackage;
	}

	/**
	 * Overwrites limitType as a side effect. A useLimit of -1 yields the unlimited text, and any
	 * other value yields its number, e.g. 30 gives the period label followed by 30.
	 */
	public String getUseLimitText() {

		if (useLimit == -1) {
			limitType = "无限制";
		} else {
			limitType = "" + useLimit;
		}
		String useLimit = "使用期限：" + limitType;

		return useLimit;
	}

}
