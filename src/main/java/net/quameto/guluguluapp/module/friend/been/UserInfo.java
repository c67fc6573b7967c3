/*
 * Holds a profile summary reply: three counts (activity, circle, topic) as ints and four text
 * fields (fate test, impression, interest, relationship test) as strings. Every member is a plain
 * getter or setter with no conversion, so values are stored and returned unchanged and counts stay
 * 0 unless set.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class UserInfo extends Response {
	private int activityCount;
	private int circleCount;
	private String fateTest;
	private String impression;
	private String interest;
	private String relationshipTest;
	private int topicCount;

	public int getActivityCount() {
		return activityCount;
	}

	public int getCircleCount() {
		return circleCount;
	}

	public String getFateTest() {
		return fateTest;
	}

	public String getImpression() {
		return impression;
	}

	public String getInterest() {
		return interest;
	}

	public String getRelationshipTest() {
		return relationshipTest;
	}

	public int getTopicCount() {
		return topicCount;
	}

	public void setActivityCount(int activityCount) {
		this.activityCount = activityCount;
	}

	public void setCircleCount(int circleCount) {
		this.circleCount = circleCount;
	}

	public void setFateTest(String fateTest) {
		this.fateTest = fateTest;
	}

	public void setImpression(String impression) {
		this.impression = impression;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setRelationshipTest(String relationshipTest) {
		this.relationshipTest = relationshipTest;
	}

	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}

}
