/*
 * Response carrying a user name and four impression counts: untreated, added, expired and total.
 * Each count is stored as it is set and never computed from the others, so the total need not
 * equal the sum of the rest.
 */
package net.quameto.guluguluapp.module.friend.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class MyImpressionCount extends Response{
	private String username;
	private int untreatedImpressionCount;
	private int addedImpressionCount;
	private int expiredImpressionCount;
	private int totalImpressionCount;

	public int getAddedImpressionCount(){
		return addedImpressionCount ;
	}
	
	public int getExpiredImpressionCount(){
		return expiredImpressionCount;
	}
	
	public int getTotalImpressionCount() {
		return totalImpressionCount;
	}

	public int getUntreatedImpressionCount() {
		return untreatedImpressionCount;
	}

	public String getUsername(){
		return username ;
	}
	
	public void setAddedImpressionCount(int addedImpressionCount){
		this.addedImpressionCount = addedImpressionCount ;
	}
	
	public void setExpiredImpressionCount(int expiredImpressionCount){
		this.expiredImpressionCount = expiredImpressionCount ;
	}

	public void setTotalImpressionCount(int totalImpressionCount) {
		this.totalImpressionCount = totalImpressionCount;
	}

	public void setUntreatedImpressionCount(int untreatedImpressionCount) {
		this.untreatedImpressionCount = untreatedImpressionCount;
	}
	
	public void setUsername(String username){
		this.username = username ;
	}
	
}
