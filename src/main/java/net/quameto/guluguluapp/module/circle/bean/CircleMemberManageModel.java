/*
 * Member row for circle management with rank, score, experience, region, fans and a mute flag, and
 * labels built either from score and rank or from the member's role.
 */
package net.quameto.guluguluapp.module.circle.bean;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ResourceUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;

public class CircleMemberManageModel extends MemberBaseModel {
	private static final long serialVersionUID = -1189248969991050612L;
	/**
	 * 排名
	 */
	public int rountcount;
	/**
	 * 积分
	 */
	public int score = 0;
	/**
	 * 经验值
	 */
	public int experiencescore = 0;
	/**
	 * 所在的地区
	 */
	public String city = "";

    /** 该用户是否被禁言 */
    private int isSilenced = 0;
    /**  粉丝数*/
	public int fansNo;

    /**
     * Returns the private isSilenced value, which is 0 unless setIsSilince changed it.
     */
    public int getIsSilince() {
        return this.isSilenced;
    }

    /**
     * For example score 30 and rountcount 2 give 积分： 30   排名： 2.
     */
    public String getSecondText() {
        return "积分： " + score + "   排名： " + rountcount;
    }

    /**
     * A FieldWorkMaster shows the trainee label only when the viewer is a Master or
     * FieldWorkMaster, and plain 咕噜主 to everyone else. The Manager text comes from a string
     * resource, and any other type falls back to the score.
     */
    public String getSecondText(int meMemberType) {
        if (memberType == CircleMemberType.Master.value) {
            return "咕噜主";
        } else if (memberType == CircleMemberType.FieldWorkMaster.value) {
            if (meMemberType == CircleMemberType.Master.value ||
                    meMemberType == CircleMemberType.FieldWorkMaster.value) {
                return "见习咕噜主";
            }
            return "咕噜主";
        } else if (memberType == CircleMemberType.Manager.value) {
            return ResourceUtil.getString(R.string.gulu_manager);
        } else {
            return "积分:  " + score;
        }
    }

    public void setIsSilince(int val) {
        this.isSilenced = val;
    }
}
