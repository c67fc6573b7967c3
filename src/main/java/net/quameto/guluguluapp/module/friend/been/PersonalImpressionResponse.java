/*
 * Response with a list of impressions, an added impression count, a friend flag stored as an int,
 * and a totalImpressionFriendsCount value.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class PersonalImpressionResponse extends Response{
	private List<ImpressionItem> impressions ;
	private int addedImpression ;
	private int isFriends ;
	private int totalImpressionFriendsCount;
	
	public int getAddedImpression(){
		return addedImpression ;
	}
	
	public List<ImpressionItem> getImpressions(){
		return impressions ;
	}
	
	public int getTotalImpressionFriendsCount() {
		return totalImpressionFriendsCount;
	}
	
	/**
	 * Only a value of 1 in isFriends means friend; 0, which is the default, or any other value
	 * gives false.
	 */
	public boolean isFriend(){
		return isFriends==1 ;
	}
	
	public void setAddedImpression(int addedImpression){
		this.addedImpression = addedImpression ;
	}
	
	public void setIsFriends(int isFriends){
		this.isFriends = isFriends ;
	}
	
	/**
	 * Despite its name, this setter fills the impressions list returned by getImpressions, not the
	 * count.
	 */
	public void setTotalImpressionFriends(List<ImpressionItem> impresstions){
		this.impressions = impresstions ;
	}
	
	public void setTotalImpressionFriendsCount(int totalImpressionFriendsCount) {
		this.totalImpressionFriendsCount = totalImpressionFriendsCount;
	}
}
