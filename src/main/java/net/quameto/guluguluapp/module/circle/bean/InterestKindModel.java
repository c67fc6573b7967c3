/*
 * Response carrying two test scores and two test results, with each result stored as one
 * comma-separated string and handed out split into an array, alongside message strings and a
 * deduction value.
 */
package net.quameto.guluguluapp.module.circle.bean;

import android.text.TextUtils;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class InterestKindModel extends Response implements Serializable{
	
	private static final long serialVersionUID = -8336547294610355411L;
	
	
	public int fatescore = 0;
	private String fatetestresult;
	
	public int friendscore = 0;
	private String friendtestresult;
	
	
	public String fatetestresultmsg;
	public String friendtestresultmsg;
	
	public int deduction;
	
	/**
	 * Returns null rather than an empty array when the stored string is null or empty; "a,b"
	 * yields two elements.
	 */
	public String[] getFateTestresult(){
		return TextUtils.isEmpty(fatetestresult) ? null: fatetestresult.split(",");
	}
	/**
	 * Uses the same splitting rule, applied to the friend result.
	 */
	public String[] getFriendtestresult(){
		return TextUtils.isEmpty(friendtestresult) ? null: friendtestresult.split(",");
	}
	
	public void  setFateTestresult(String fatetestresult){
		this.fatetestresult = fatetestresult ;
	}
	public void  setFriendtestresult(String friendtestresult){
		this.friendtestresult = friendtestresult;
	}
	}
