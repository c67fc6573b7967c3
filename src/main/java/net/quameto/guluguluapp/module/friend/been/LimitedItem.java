/*
 * Holds one user's id and a limit flag stored as an int, where only the value 1 counts as limited.
 */
package net.quameto.guluguluapp.module.friend.been;

/**
 * 被限制的用户信息
 */
public class LimitedItem {
	private String id;
	private int isLimited;
	
	public String getUserId(){
		return id ;
	}
	
	public boolean isLimited(){
		return isLimited==1 ;
	}
	
	public void setIsLimited(int isLimited){
		this.isLimited = isLimited ;
	}
	
	public void setUserId(String id){
		this.id = id ;
	}
}
