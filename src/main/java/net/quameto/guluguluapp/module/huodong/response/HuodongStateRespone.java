/*
 * A Response holding a creation time, three line times as longs, and String status and tips, with
 * no logic beyond getters, setters and two constructors.
 */
package net.quameto.guluguluapp.module.huodong.response;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class HuodongStateRespone extends Response{
	
	private long createTime;
	private long lineEndtime;
	private long lineSignupendtime;
	private long lineStarttime;
	/**
	 * status is a String here, while HuodongByIdRespone and ViewMembersResponse keep status as an
	 * int, so the two cannot be compared directly.
	 */
	private String status;
	private String tips;

	
	public HuodongStateRespone() {
		super();
	}

	/**
	 * Parameter order is createTime, lineSignupendtime, lineStarttime, lineEndtime, tips, status,
	 * which differs from the field order; the long times share a type, so swapping two of them
	 * compiles without error.
	 */
	public HuodongStateRespone(long createTime, long lineSignupendtime, long lineStarttime, long lineEndtime,
			String tips, String status) {
		super();
		this.createTime = createTime;
		this.lineSignupendtime = lineSignupendtime;
		this.lineStarttime = lineStarttime;
		this.lineEndtime = lineEndtime;
		this.tips = tips;
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public long getLineEndtime() {
		return lineEndtime;
	}

	public long getLineSignupendtime() {
		return lineSignupendtime;
	}

	public long getLineStarttime() {
		return lineStarttime;
	}

	public String getStatus() {
		return status;
	}

	public String getTips() {
		return tips;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setLineEndtime(long lineEndtime) {
		this.lineEndtime = lineEndtime;
	}

	public void setLineSignupendtime(long lineSignupendtime) {
		this.lineSignupendtime = lineSignupendtime;
	}

	public void setLineStarttime(long lineStarttime) {
		this.lineStarttime = lineStarttime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}


}
