/*
 * Circle entry for a friend's membership that builds either a score-and-rank line or, while
 * approval is pending, a submit-time line.
 */
package net.quameto.guluguluapp.module.circle.bean;

public class FriendJoinCircleModel extends BaseCircleModel{

	private static final long serialVersionUID = -1258076265258354141L;
	
	public long createTime;
	private int score;
	
	private int personalRankInCircle;//用户圈子个人排名
	public int userFansNo = 0;
	public String opTime;

	/**
	 * Any nonzero applyRoleType counts as applying.
	 */
	@Override
	public boolean getIsApply() {
		return applyRoleType != 0;
	}

	public String getSecondText() {
		return "积分： " + score + "   排名： " + personalRankInCircle;
	}

	/**
	 * Approval status 0 shows opTime followed by a fixed suffix, and any other status falls back
	 * to the score-and-rank line.
	 */
	public String getSecondText2() {
		if (approveStatus == 0) {
			return opTime + "提交";
		}
		return getSecondText();
	}
}
