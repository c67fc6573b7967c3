/*
 * Holds one activity entry carried inside a protocol Response, with time, place, poster, friend,
 * label, circle and status fields, and a list of further entries of the same type in data. Values
 * come in through the seventeen-argument constructor or the setters and go out through the
 * getters. The poster is the one exception: it is stored as a String, but getPosterUrl hands it to
 * ImagePackage.check together with a cached package and returns that package. No field is
 * validated; the status-like ints keep whatever the caller or the parser supplies.
 */
package net.quameto.guluguluapp.module.huodong.bean;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.common.been.ImagePackage;

/**
 * Extends Response, so an instance can be both a whole reply and, through data, a container of
 * child entries of this same type.
 */
public class HuodongCentralityBean extends Response implements Serializable {

	/**
	 * Fixed serial id; changing it makes previously serialized instances unreadable by this class.
	 */
	private static final long serialVersionUID = 9170348251636139800L;

	public HuodongCentralityBean() {
	}

	/**
	 * Sets seventeen fields but leaves concernUserCount, confirmedUserCount, endTime, friendCount,
	 * friendList and posterUrlPackage at their defaults (null), and it overwrites the objType
	 * default of 1 with the passed value.
	 */
	public HuodongCentralityBean(List<HuodongCentralityBean> data,
			long bigintTime, int jointype, String address,
			String city, String id, String posterUrl, String startTime,
			int status, String title, int objType,String labelTitle,int ismember,int isontop,int isreport,int isdigest,String circleName) {
		super();
		this.data = data;
		this.bigintTime = bigintTime;
		this.jointype = jointype;
		this.address = address;
		this.city = city;
		this.id = id;
		this.posterUrl = posterUrl;
		this.startTime = startTime;
		this.status = status;
		this.title = title;
		this.objType = objType;
		this.labelTitle = labelTitle;
		this.ismember =ismember;
		this.isontop=isontop;
		this.isreport =isreport;
		this.isdigest = isdigest;
		this.circleName = circleName;
	}
	
	private String concernUserCount;// 已邀请人数

	private String confirmedUserCount;// 已确认人数

	private String endTime;

	private String friendCount;

	private List<FriendBean> friendList;

	/**
	 * Nested entries of the same type; null unless the constructor or setData supplies a list, so
	 * callers must check before iterating.
	 */
	private List<HuodongCentralityBean> data;
	//不同状态的暖活标签
	private  String labelTitle;
	/**
	 * Stays 1 for instances made with the no-argument constructor, because no setter for it exists
	 * in this class.
	 */
	private  int objType = 1 ;//A节点暖活->0 B节点暖活->1 全网暖活->2
	private long bigintTime;
	private int jointype;// 1,2,3未参加(同意,谢绝,待定) 点赞 -1 参加
	private String address;// 地址
	private String city;// 城市

	private String id;// Id

	private String posterUrl;// 海报
	/**
	 * Cache for getPosterUrl; null until the first call, then replaced by whatever
	 * ImagePackage.check returns for the current posterUrl.
	 */
	private ImagePackage posterUrlPackage;// 图片包装

	private String startTime;// 开始时间

	private int status;// 2,3 推荐->2, 当玩家发布时候->1  精华->3
	
	private int isontop;// 是否置顶，1：置顶、0：未置顶

	private String title;// 标题
	//圈名称
	private String circleName;
	private int ismember;
	//被举报过
	private int isreport;// 0:未被举报
	//是否精华贴
	private int isdigest;// 是否精华 0:未否 1:是
	
	//获取是否是精华贴
	public int getIsdigest() {
		return isdigest;
	}
	//设置是否是精华贴
	public void setIsdigest(int isdigest) {
		this.isdigest = isdigest;
	}
	//获取被举报的状态
	public int getIsreport() {
		return isreport;
	}
	//设置被举报的状态
	public void setIsreport(int isreport) {
		this.isreport = isreport;
	}
	//获取是否置顶
	public int getIsontop() {
		return isontop;
	}
	//设置是否置顶
	public void setIsontop(int isontop) {
		this.isontop = isontop;
	}

	public int getIsmember() {
		return ismember;
	}

	public void setIsmember(int ismember) {
		this.ismember = ismember;
	}
	//获取圈的名称
	public String getCircleName() {
		return circleName;
	}

	public void setCircleName(String circleName) {
		this.circleName = circleName;
	}
	
	/**
	 * Only a getter exists; within this class only the full constructor can change objType from
	 * its default of 1.
	 */
	public int getObjType() {
		return objType;
	}

	public String getLabelTitle() {
		return labelTitle;
	}

	public void setLabelTitle(String labelTitle) {
		this.labelTitle = labelTitle;
	}

	/**
	 * Static accessor for the serial id constant; it does not depend on any instance.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getAddress() {
		return address;
	}

	public long getBigintTime() {
		return bigintTime;
	}

	public String getCity() {
		return city;
	}

	public String getConcernUserCount() {
		return concernUserCount;
	}

	public String getConfirmedUserCount() {
		return confirmedUserCount;
	}

	public List<HuodongCentralityBean> getData() {
		return data;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getFriendCount() {
		return friendCount;
	}

	public List<FriendBean> getFriendList() {
		return friendList;
	}

	public String getId() {
		return id;
	}

	public int getJointype() {
		return jointype;
	}

	/**
	 * Returns an ImagePackage, not the String that setPosterUrl takes, so the getter and setter do
	 * not form one bean property of the same type. Each call passes the cached package and the
	 * current posterUrl to ImagePackage.check and stores the result back into the cache before
	 * returning it.
	 */
	public ImagePackage getPosterUrl() {
		posterUrlPackage = ImagePackage.check(posterUrlPackage, posterUrl);
		return posterUrlPackage;
	}

	public String getStartTime() {
		return startTime;
	}

	public int getStatus() {
		return status;
	}

	public String getTitle() {
		return title;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setBigintTime(long bigintTime) {
		this.bigintTime = bigintTime;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Counts are held as Strings, so callers must parse them before doing arithmetic or comparing
	 * them as numbers.
	 */
	public void setConcernUserCount(String concernUserCount) {
		this.concernUserCount = concernUserCount;
	}

	public void setConfirmedUserCount(String confirmedUserCount) {
		this.confirmedUserCount = confirmedUserCount;
	}

	public void setData(List<HuodongCentralityBean> data) {
		this.data = data;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public void setFriendCount(String friendCount) {
		this.friendCount = friendCount;
	}

	public void setFriendList(List<FriendBean> friendList) {
		this.friendList = friendList;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setJointype(int jointype) {
		this.jointype = jointype;
	}

	/**
	 * Changes only the raw string; the cached posterUrlPackage is left untouched here and is
	 * passed to ImagePackage.check together with the new string on the next getPosterUrl call.
	 */
	public void setPosterUrl(String posterUrl) {
		this.posterUrl = posterUrl;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
