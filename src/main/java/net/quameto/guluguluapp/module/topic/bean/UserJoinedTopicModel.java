/*
 * Serializable record of a joined circle with public fields: ids, creator and nickname, portrait
 * urls, time as a long and a string, and flags. circletype defaults to 1 and bigintTime to 0.
 */
package net.quameto.guluguluapp.module.topic.bean;

import java.io.Serializable;

public class UserJoinedTopicModel implements Serializable {
	private static final long serialVersionUID = 328908042897919973L;
	
	/**基本信息**/
	public String id;
	public String circleid;
	public Content content;
	public String creator;
	public long bigintTime = 0;
	public String createtime;
	public int issoftdelete;
	public String portraiturl;
	public String nickname;
	public String circleportraiturl;
	public String name;
	public int liveness;
	public int circletype = 1;
	
	// 是否置顶
	public int isontop;
	// 是否为推荐圈子
	public int isrecommended;
	
}
