/*
 * Member card that builds its second display line from the viewer's id, the member's type and the
 * score.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;

public class CircleCardModel extends MemberBaseModel {

	private static final long serialVersionUID = -1189248969991050612L;

	public int score = 0;

	/**
	 * The creator check comes first, so a Master whose userId equals meUserId still gets the
	 * creator label; e.g. another user who is a Manager with score 5 gives 小当家  积分: 5. userId must
	 * be non-null because equals is called on it.
	 */
	public String getSecondText(String meUserId) {
		if (userId.equals(meUserId)) {
			return "创建人  " + "积分: " + score;
		} else if (memberType == CircleMemberType.Master.value) {
			return "咕噜主  " + "积分: " + score;
		} else if (memberType == CircleMemberType.Manager.value) {
			return "小当家  " + "积分: " + score;
		} else {
			return "积分: " + score;
		}
	}
}
