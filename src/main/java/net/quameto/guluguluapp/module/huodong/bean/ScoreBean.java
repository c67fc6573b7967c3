/*
 * Holds one score entry for an activity: the scorer's names and portrait, comment content, their
 * score, and two aggregate values, the average score and the count of people who scored. Plain
 * accessors only; nothing computes the average or the count from the individual scores.
 */
package net.quameto.guluguluapp.module.huodong.bean;

public class ScoreBean {

	/**
	 * Defaults to 0; because it is a float, a fractional average such as 4.5 from two scores of 4
	 * and 5 is kept whole.
	 */
	private float averageScore = 0;
	private String bigintTime = "";
	private String content;
	private String createTime;
	private String nickname;
	private String portraitUrl;
	private int score;
	/**
	 * An int that starts at 0 and is never derived from other fields; the caller supplies it.
	 */
	private int scorePersonCount = 0;
	/**
	 * A long while bigintTime and createTime are Strings; the three time values are set
	 * independently.
	 */
	private long systemtime;
	/**
	 * Starts as an empty string, unlike nickname and portraitUrl, which start null.
	 */
	private String username = "";

	public float getAverageScore() {
		return averageScore;
	}

	public String getBigintTime() {
		return bigintTime;
	}

	public String getContent() {
		return content;
	}

	/**
	 * The accessor pair is spelled getCreatetime and setCreatetime, so bean introspection sees a
	 * property named createtime, not createTime.
	 */
	public String getCreatetime() {
		return createTime;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPortraitUrl() {
		return portraitUrl;
	}

	public int getScore() {
		return score;
	}

	public int getScorePersonCount() {
		return scorePersonCount;
	}

	public long getSystemtime() {
		return systemtime;
	}

	public String getUsername() {
		return username;
	}

	public void setAverageScore(float averageScore) {
		this.averageScore = averageScore;
	}

	public void setBigintTime(String bigintTime) {
		this.bigintTime = bigintTime;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreatetime(String createTime) {
		this.createTime = createTime;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPortraitUrl(String portraitUrl) {
		this.portraitUrl = portraitUrl;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setScorePersonCount(int scorePersonCount) {
		this.scorePersonCount = scorePersonCount;
	}

	public void setSystemtime(long systemtime) {
		this.systemtime = systemtime;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
