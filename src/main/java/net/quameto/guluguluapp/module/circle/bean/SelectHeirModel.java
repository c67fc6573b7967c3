/*
 * Member row used when choosing an heir, adding a selected flag and a score to MemberBaseModel.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 选择继承人界面bean
 */
public class SelectHeirModel extends MemberBaseModel {

	private static final long serialVersionUID = 3963261655256748440L;
	public int selected = 0;
	/**积分*/
	public int score = 0;
	
	/**
	 * Member types ranked above Member show the manager label resource. A plain Member shows its
	 * score, e.g. "积分:    50" for a score of 50. Lower types get an empty string.
	 */
	public String getSecondText(){
		if (memberType > YoYoEnum.CircleMemberType.Member.value) {
			return ContentTextUtils.getStringById(R.string.gulu_manager);
		} else if (memberType == YoYoEnum.CircleMemberType.Member.value) {
			return "积分:    " + score;
		}
		return "";
	}
	
}
