/*
 * Serializable privilege card offer or owned card. Besides the server fields, it builds display
 * values: a formatted price, a name with its count, and a hint chosen from the card type and the
 * current user's member grade.
 */
package net.quameto.guluguluapp.module.discovery.been;

import android.content.Context;

import java.io.Serializable;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.YoYoEnum.MemberGrade;

public class PrivilegeShopModel implements Serializable{
	public String id;
	public int type;
	public String description;//如果为0
	public String name;
	public String thmUrl;
	public String ognUrl;
	
	public int total;
	public String code;
	public int valid;
	private double price;
	public String introduction;
	public String toast;
	
	public void setPrice(double price){
		this.price = price;
	}
	/**
	 * Prefixes the yuan sign to the double's default string, so 12.5 gives ￥12.5 and 12 gives
	 * ￥12.0.
	 */
	public String getPrice(){
		return "￥" + price;
	}
    /**
     * When isMine is 0, returns description. Otherwise it tests, in order, types 5, 6 and 8 for a
     * common user, then type 7 for any grade up to common member, and returns the matching hint
     * string. If nothing matches it returns null; for example, type 7 for a common user yields the
     * create-public-card hint.
     */
    public String getHint(Context context, int isMine){
    	return isMine == 0 ? description : type == 5 && XmppUtils.getCurrentUser().getMemberGrade() == MemberGrade.CommonUser ?
    	context.getResources().getString(R.string.privilege_manage_public_card_hint) : 
    		type == 6 && XmppUtils.getCurrentUser().getMemberGrade() == MemberGrade.CommonUser  ? 
    				context.getResources().getString(R.string.privilege_manage_private_card_hint) : 
    					type == 8 && XmppUtils.getCurrentUser().getMemberGrade() == MemberGrade.CommonUser ? 
    							context.getResources().getString(R.string.privilege_create_private_card_hint) :
    								type == 7 && XmppUtils.getCurrentUser().getMemberGradeInt() <= MemberGrade.CommonMember.getValue() ? 
    									context.getResources().getString(R.string.privilege_create_public_card_hint) : null;
    }
	/**
	 * Name Gift with total 3 gives "Gift x3".
	 */
	public String getMyPrivilegeName() {
		return name+" x" + total;
	}
	public void setData(PrivilegeShopModelResponse resp){
	}
}
