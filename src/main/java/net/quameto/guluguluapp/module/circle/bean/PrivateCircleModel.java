/*
 * Circle entry for one of the user's own circles, serializable and extending BaseCircleModel, with
 * helpers that build the list row's second line and its date line.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;

import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

/**
 * 用户和圈子信息
 */
public class PrivateCircleModel extends BaseCircleModel implements Serializable {

    private static final long serialVersionUID = -8906241419057902609L;
    /**热辣度*/
    public int liveness = 0;
    /**圈子成员人数*/
    public int memberTeamCount = 0;
    /**创建时间*/
    public String createTime;
    /**加入时间*/
    public String joinTime;
    
    /**
     * 圈子状态
     */
    public String state;
    
    /**圈主id*/
    public String creatorId;
    
    /**
     * Builds the member-count and liveness line; e.g. 12 members and liveness 340 give "肉肉:  12
     * 热辣度:  340".
     */
    public String getSecondString() {
    	return "肉肉:  " + memberTeamCount + "    热辣度:  " + liveness;
    }
    
    /**
     * 圈子创建者显示创建时间，圈子成员显示加入时间
     */
    public String getState() {
    	// The current user counts as creator only when their name equals creatorId; a creator sees
    	// createTime followed by "创建", anyone else sees joinTime followed by "加入".
    	if (XmppUtils.getCurrentUserName().equals(creatorId)) {
    		return createTime + "创建";
    	}
    	return joinTime + "加入";
    }
}
