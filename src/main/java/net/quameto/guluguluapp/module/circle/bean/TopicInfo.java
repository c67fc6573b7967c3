package net.quameto.guluguluapp.module.circle.bean;

/**
 * 话题模型类
 */
public class TopicInfo {
	private String  id;
	/** nickname */
	private String  nickname = "";
	/** 头像 */
	private String  portraiturl;
	/** 热辣度 */
	private int  liveness = 0;
	/** 话题标题 */
	private String  title;
	/** 创建者的名字 */
	private String  creator;
	/**
	 * 获得用户id
	 * @return id - 用户id
	 */
	public String getId() {
		return id;
	}
	/**
	 * 获得用户昵称
	 * @return nickname - 用户昵称
	 */
	public String getNickname() {
		return nickname;
	}
	/**
	 * 获得用户头像地址
	 * @return portraiturl - 用户头像地址
	 */
	public String getPortraiturl() {
		return portraiturl;
	}
	/**
	 * 获得圈子热辣度
	 * @return rankcount - 圈子热辣度
	 */
	public int getRankcount() {
		// The rankcount accessors read and write the liveness field.
		return liveness;
	}
	/**
	 * 获得话题主题
	 * @return title - 话题主题
	 */
	public String getTitle() {
		return title;
	}
	/**
	 * 设置用户id
	 * @param id - 用户id
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * 设置用户昵称
	 * @param nickname - 用户昵称
	 */
	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
	/**
	 * 设置用户头像地址
	 * @param portraiturl - 用户头像地址
	 */
	public void setPortraiturl(String portraiturl) {
		this.portraiturl = portraiturl;
	}
	/**
	 * 设置圈子热辣度
	 * @param rankcount - 圈子热辣度
	 */
	public void setRankcount(int rankcount) {
		this.liveness = rankcount;
	}
	/**
	 * 设置话题主题
	 * @param title - 话题主题
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 * 获取创建者名字
	 * @return creator - 创建者的名字
	 */
	public String getCreator() {
		// Creator has no setter, so it is only filled in by whatever populates the fields
		// directly.
		return creator;
	}
	
	
}
