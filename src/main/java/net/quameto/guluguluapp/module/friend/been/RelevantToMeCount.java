/*
 * Holds a count, a portrait URL and a long time value from one reply, each stored and returned
 * unchanged. The time is a long, so values wider than an int fit without loss; unset fields stay 0
 * or null.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class RelevantToMeCount extends Response {
	private long bigintTime;// 时间戳
	private String portraitUrl;// 头像
	private int relevantToMeCount;// 与我相关的条数
	
	public long getBigintTime() {
		return bigintTime;
	}
	public String getPortraitUrl() {
		return portraitUrl;
	}
	public int getRelevantToMeCount() {
		return relevantToMeCount;
	}
	public void setBigintTime(long bigintTime) {
		this.bigintTime = bigintTime;
	}
	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}
	public void setRelevantToMeCount(int relevantToMeCount) {
		this.relevantToMeCount = relevantToMeCount;
	}
 
}
