/*
 * Serializable holder for one item to send: a module code plus the ids of the item it concerns,
 * filled through setters and read back through getters. No method validates or links the fields,
 * so the caller decides which ids apply to a given module.
 */
package net.quameto.guluguluapp.common.send.sendsystem.bean;

import java.io.Serializable;

/**
 * 通用
 * 
 * 
 */
public class SSTM_SaveSetBean implements Serializable {
	/**
	 * A fixed serialization id keeps instances serialized earlier readable after fields change;
	 * changing the number makes that stored data fail to deserialize.
	 */
	private static final long serialVersionUID = -3428952597810857882L;

	// 上传id，前面的mod和sav字母不一样，mod是modify，为增量修改的标记，sav是怒地为全量同步的标记
	String type;

	public final static String MOD = "mod";

	public final static String SAV = "sav";

	// 要发送的模块类型--MODULE_TOPIC_PUSH等等
	int module;
	/**
	 * Codes come in groups that share a tens digit: 11 and 12, 21 to 23, 31 and 32, 41 and 42, 51
	 * and 52.
	 */
	public final static int MODULE_TOPIC_PUSH = 11;
	public final static int MODULE_TOPIC_COMMENT = 12;
	public final static int MODULE_ACTIVITY_TASK_PUSH = 21;
	public final static int MODULE_ACTIVITY_TASK_COMMENT = 22;
	public final static int MODULE_ACTIVITY_GROUPCHAT = 23;
	public final static int MODULE_SHARINGS_PUSH = 31;
	public final static int MODULE_SHARINGS_COMMENT = 32;
	public final static int MODULE_SINGLECHAT = 41;
	public final static int MODULE_GROUPCHAT = 42;
	public final static int MODULE_CIRCLE_SHARE = 51;
	public final static int MODULE_CIRCLE_CODE_SHARE = 52;

	private String nft;// 发送给服务器的type

	// hdgzzz关注
	private String at;
	private String aid;

	// 评论
	private String cid;
	private String vid;
	private String sid;

	private String circleId;
	private int shareType;

	String parentId;

	// 发送状态
	private int syn = 3;

	private boolean isReSend = false;

	/**
	 * Leaves module at 0, which matches none of the module codes, and every string field null.
	 */
	public SSTM_SaveSetBean() {

	}

	/**
	 * Only type and module are set; every id field stays null and shareType stays 0 until its
	 * setter runs.
	 */
	public SSTM_SaveSetBean(int module, String type) {
		this.type = type;
		this.module = module;
	}

	public String getAid() {
		return aid;
	}

	public String getAt() {
		return at;
	}

	public String getCid() {
		return cid;
	}

	public String getCircleId() {
		return circleId;
	}

	public int getModule() {
		return module;
	}

	/**
	 * Concatenating with an empty string means an unset nft comes back as the text null, never a
	 * Java null.
	 */
	public String getNft() {
		return "" + nft;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * 通联码去向
	 * 
	 * @return 1新浪，2腾讯，3都分享
	 */
	public int getShareType() {
		return shareType;
	}

	public String getSid() {
		return sid;
	}

	/**
	 * Starts at 3 and changes only through setSyn.
	 */
	public int getSyn() {
		return syn;
	}

	public String getType() {
		return "bbs";
	}

	public String getVid() {
		return vid;
	}

	public boolean isReSend() {
		return isReSend;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setAt(String at) {
		this.at = at;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCircleId(String circleId) {
		this.circleId = circleId;
	}

	public void setModule(int module) {
		this.module = module;
	}

	public void setNft(String nft) {
		this.nft = nft;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public void setReSend(boolean isReSend) {
		this.isReSend = isReSend;
	}

	/**
	 * 通联码去向
	 * 
	 * @param shareType
	 *            1新浪，2腾讯,3都分享
	 */
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public void setSyn(int syn) {
		this.syn = syn;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVid(String vid) {
		this.vid = vid;
	}

}
