/*
 * Image entry for a picker grid that adds an add-button flag, selection, position, id, cover and
 * play-url fields to UploadImageItem. Constructors either set the add flag, pass URLs to the
 * parent, or copy another item through init.
 */
package net.quameto.guluguluapp.module.settings.entity;

public class AttachImageItem extends UploadImageItem {

	private static final long serialVersionUID = -4509437138706481069L;
	/** 若是加号则添加，默认是图片 */
	public int isAdd = 1;
	/** 类型 */
	public int category;
	/** 是否可被选中 */
	public boolean isCanSelected = true;
	/** 是否是原始数据 */
	public boolean isOld = false;
	/** 相册列表上的位置 */
	public int position;
	public String id;
	/** 是否是封面处理 */
	public boolean isThumnail;
	public String playurl;

	// 显示用的model
	public AttachImageItem() {

	}

	public AttachImageItem(int isAdd) {
		this.isAdd = isAdd;
	}

	/**
	 * The order swaps here: this takes the thumb URL first but passes the origin URL first to the
	 * parent constructor.
	 */
	public AttachImageItem(String thumbUrl, String originUrl) {
		super(originUrl, thumbUrl, 0);
	}

	/**
	 * Same as the two-URL constructor, then overwrites the inherited origin width and height.
	 */
	public AttachImageItem(String thumbUrl, String originUrl, int originWidth, int originHeight) {
		super(originUrl, thumbUrl, 0);
		this.originHeight = originHeight;
		this.originWidth = originWidth;
	}

	/**
	 * Fields that init skips keep this class's initializers, so a copy starts with isCanSelected
	 * true, isThumnail false, position and category 0, and null id and playurl.
	 */
	public AttachImageItem(AttachImageItem item) {
		init(item);
	}

	/**
	 * Copies display and selection state from another item; id, position, category, isCanSelected,
	 * isThumnail and playurl are not copied and keep their current values.
	 */
	public void init(AttachImageItem item) {
		this.index = item.index;
		this.indexInSelectedImages = item.indexInSelectedImages;
		this.isAdd = item.isAdd;
		this.isSelected = item.isSelected;
		this.isUploaded = item.isUploaded;
		// URLs are read through the source's getThumUrlWidthSize and getOriginUrlWidthSize getters
		// and stored through setters, rather than copied field to field.
		this.setThumbUrl(item.getThumUrlWidthSize());
		this.setOriginUrl(item.getOriginUrlWidthSize());
		this.dateModified = item.dateModified;
		this.originWidth = item.originWidth;
		this.originHeight = item.originHeight;
		this.thumbWidth = item.thumbWidth;
		this.thumbHeight = item.thumbHeight;
		this.isOld = item.isOld;
	}

}
