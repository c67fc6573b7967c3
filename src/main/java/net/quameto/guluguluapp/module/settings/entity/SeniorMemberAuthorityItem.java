/*
 * Pairs an int grade with an array of explanation strings. It can be built empty and filled
 * through setters, or built in one call with the two-argument constructor.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class SeniorMemberAuthorityItem extends Response implements Serializable{

	public SeniorMemberAuthorityItem(){}

	private static final long serialVersionUID = 5439123735078142921L;
	private int grade;
	/**
	 * The array is stored by reference in both the constructor and setExplain. getExplain hands
	 * back that same array, so changing its elements also changes what this item holds.
	 */
	private String[] explain;

	public SeniorMemberAuthorityItem(int grade, String[] explain) {
		this.grade = grade;
		this.explain = explain;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String[] getExplain() {
		return explain;
	}
	public int getGrade() {
		return grade;
	}
	
	
	public void setExplain(String[] explain) {
		this.explain = explain;
	}
	public void setGrade(int grade) {
		this.grade = grade;
	}
	
	
	
	
}
