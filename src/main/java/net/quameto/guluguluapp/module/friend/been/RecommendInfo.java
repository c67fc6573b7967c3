/*
 * Describes one recommended item whose type is kept as the numeric code ctp and mapped to a
 * RecommendType each time it is read. The getters expose desc, cid and thm under the names
 * getContent, getId and getImageUrl.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

import net.quameto.guluguluapp.util.YoYoEnum.RecommendType;

public class RecommendInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	private String desc;// 描述
	private String cid;// 圈子或者话题的id
	private String idx;
	private String src;
	private String thm;// 缩略图
	private int ctp;
	private boolean _isPrivateCircle;

	public String getContent() {
		return desc;
	}

	public String getId() {
		return cid;
	}

	public String getIdx() {
		return idx;
	}

	public String getImageUrl() {
		return thm;
	}

	/**
	 * Looks the type up from ctp on every call, so a later setRecommendType call changes the
	 * result straight away.
	 */
	public RecommendType getRecommendType() {
		return RecommendType.RecommendTypeEnum(this.ctp);
	}

	public String getSource() {
		return src;
	}

	/**
	 * True only when the mapped type is Topic, Connections or Huodong; any other lookup result
	 * gives false.
	 */
	public boolean isHaveImage() {
		RecommendType type = getRecommendType();
		return type == RecommendType.Topic
				|| type == RecommendType.Connections
				|| type == RecommendType.Huodong ? true : false;
	}

	public boolean isPrivateCircle() {
		return _isPrivateCircle;
	}

	public void setContent(String content) {
		desc = content;
	}

	public void setId(String id) {
		cid = id;
	}

	public void setIdx(String idx) {
		this.idx = idx;
	}

	public void setImageUrl(String url) {
		thm = url;
	}

	public void setPrivateCircle(boolean isPrivateCircle) {
		_isPrivateCircle = isPrivateCircle;
	}

	public void setRecommendType(int type) {
		ctp = type;
	}

	/**
	 * A null argument leaves the previous ctp in place rather than clearing it.
	 */
	public void setRecommendType(RecommendType recommendType) {
		if (recommendType != null) {
			this.ctp = recommendType.value;
		}
	}

	public void setSource(String src) {
		this.src = src;
	}

}
