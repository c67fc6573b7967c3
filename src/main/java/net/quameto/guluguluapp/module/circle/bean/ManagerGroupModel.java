/*
 * Manager-list member record that adds score, rank, fan-count and experience fields, with two ways
 * to build its secondary text.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;

public class ManagerGroupModel extends MemberBaseModel {

	private static final long serialVersionUID = -1189248969991050612L;
	public int score = 0;
	public int personalRankInCircle;//用户圈子个人排名
	public int fansNo;
	public int experiencescore = 0;
	public String city = "";
	public String getSecondText() {
		return "积分： " + score + "   排名： " + personalRankInCircle;
	}

	/**
	 * Chooses the text by memberType. Master and manager get fixed labels. A field-work master
	 * shows one label to viewers whose ownType is master or field-work master and the master label
	 * to everyone else. Any other type shows the score.
	 */
	public String getSecondText(int ownType) {
		if (memberType == CircleMemberType.Master.value) {
			return "咕噜主";
		} else if (memberType == CircleMemberType.FieldWorkMaster.value) {
			String status = "";
			if (ownType == CircleMemberType.Master.value
					|| ownType == CircleMemberType.FieldWorkMaster.value)
				status = "见习咕噜主";
			else
				status = "咕噜主";
			return status;
		} else if (memberType == CircleMemberType.Manager.value) {
			return ContentTextUtils.getStringById(R.string.gulu_manager);
		}
		return "积分:  " + score;
	}
}
