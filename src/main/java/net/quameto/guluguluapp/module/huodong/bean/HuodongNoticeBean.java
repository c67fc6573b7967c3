/*
 * Holds one activity notice: its activity and notice ids, content, an unread count and three time
 * values in different forms. Plain accessors only, no checks.
 */
package net.quameto.guluguluapp.module.huodong.bean;

public class HuodongNoticeBean {

	private String activityId;
	private String content;
	/**
	 * A long, so the unread count is never parsed from text here; it defaults to 0.
	 */
	private long count;//未读数
	private String createTime;
	private String id;//消息id
	/**
	 * A long, while createTime and bigintTime are Strings; the three are set separately and
	 * nothing keeps them consistent.
	 */
	private long noitcecreatetime;
	/**
	 * Starts as an empty string rather than null, so string operations on it are safe before
	 * setBigintTime runs.
	 */
	private String bigintTime = "";

	public String getActivityId() {
		return activityId;
	}

	public String getBigintTime() {
		return bigintTime;
	}

	public String getContent() {
		return content;
	}

	public long getCount() {
		return count;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getId() {
		return id;
	}

	public long getNoitcecreatetime() {
		return noitcecreatetime;
	}

	public void setActivityId(String activityId) {
		this.activityId = activityId;
	}

	public void setBigintTime(String bigintTime) {
		this.bigintTime = bigintTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCount(long count) {
		this.count = count;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setNoitcecreatetime(long noitcecreatetime) {
		this.noitcecreatetime = noitcecreatetime;
	}
}
