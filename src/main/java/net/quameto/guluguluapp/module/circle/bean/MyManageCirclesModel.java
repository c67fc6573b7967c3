/*
 * Circle entry for managed circles that turns approval, application and member-type codes into a
 * role label and a member-count line.
 */
package net.quameto.guluguluapp.module.circle.bean;

import android.content.Context;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;

public class MyManageCirclesModel extends BaseCircleModel{
	private static final long serialVersionUID = 5433489672205428709L;
	public long joinTime;
	
	public String creatorId;// 创建人id
	
	public int memberTeamCount;// 圈子成员数量
	public int liveness;// 圈子热辣程度
	
	
	/**
	 * Checks run in order. Approval status 0 and then applyRoleType 3, 2 and 1 each return a
	 * pending label. Next, a current user equal to creatorId gives the creator label. Finally
	 * memberType 2, 3 or 4 maps to a role label, and anything else gives an empty string.
	 */
	public String getHost(Context context) {
		if(approveStatus == 0){
			return "审核中";
		}else{
			
			if(applyRoleType == 3){
				return "咕噜主申请中";
			}

			if (applyRoleType == 2) {
				return "小当家申请中";
			}
			
			if(applyRoleType == 1){
				return "咕噜申请加入中";
			}
		}
		
 		String currentName = XmppUtils.getCurrentUserName();
		if(currentName.equals(creatorId)){
			return ContentTextUtils.getStringById(R.string.creator);
		}

		if (memberType == 2) {
			return ContentTextUtils.getStringById(R.string.gulu_manager);
		} else if (memberType == 3) {
			return "见习咕噜主";
		} else if (memberType == 4) {
			return ContentTextUtils.getStringById(R.string.gulu_owner);
		}
		return "";
	}

	/**
	 * The three overrides split applyRoleType: 1 is a join application, 2 a manager application,
	 * and 3 is what getIsResc reports.
	 */
	@Override
	public boolean getIsApply(){
		return applyRoleType == 1;
	}
	@Override
	public boolean getIsApplyManager(){
		return applyRoleType == 2;
	}
	@Override
	public boolean getIsResc(){
		return applyRoleType == 3;
	}
	
	/**
	 * Empty while under review or when applyRoleType is 3; otherwise it shows the member count and
	 * liveness, so 12 and 30 give a line with both numbers.
	 */
	public String getSecondText(){
		if (approveStatus == 0 || applyRoleType == 3) {
			return "";
		}
		return "肉肉" + memberTeamCount + "  |  热辣度" + liveness;
	}

}
