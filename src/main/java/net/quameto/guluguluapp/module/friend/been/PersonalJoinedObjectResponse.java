/*
 * Response listing joined topics and activities as two separate lists of PersonalJoinedObjectBean,
 * plus a remainCount int. Both lists use the same bean type, so the list an entry sits in is the
 * only thing that marks it as a topic or an activity.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PersonalJoinedObjectResponse extends Response{
	private List<PersonalJoinedObjectBean> topics ;
	private List<PersonalJoinedObjectBean> activitys ;
	private int remainCount ;
	
	public List<PersonalJoinedObjectBean> getActivitys(){
		return activitys ;
	}
	
	public int getRemainCount(){
		return remainCount ;
	}
	
	public List<PersonalJoinedObjectBean> getTopics(){
		return topics ;
	}
	
	public void setActivitys(List<PersonalJoinedObjectBean> activitys){
		this.activitys = activitys ;
	}
	
	public void setRemainCount(int remainCount){
		this.remainCount = remainCount ;
	}
	
	public void setTopics(List<PersonalJoinedObjectBean> topics){
		this.topics = topics ;
	}
}
