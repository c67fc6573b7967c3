/*
 * Carries the left, center and right texts of a tip plus two flags and an int type, all stored and
 * returned as given with no checks.
 */
package net.quameto.guluguluapp.module.huodong.bean;

public class HuoTipBean {
	private String centerTxt;
	private String leftTxt;
	private String rightTxt;
	/**
	 * Both flags start false, so a tip built only through the text setters reads as neither having
	 * a right icon nor being modified.
	 */
	private boolean rightIconFlag = false;
	private boolean modifyFlag = false;
	/**
	 * Starts at 2457 on every new instance and keeps that value unless setType replaces it.
	 */
	private int type = 2457;

	public String getCenterTxt() {
		return centerTxt;
	}

	public String getLeftTxt() {
		return leftTxt;
	}

	public String getRightTxt() {
		return rightTxt;
	}

	public int getType() {
		return type;
	}

	public boolean isModifyFlag() {
		return modifyFlag;
	}

	public boolean isRightIconFlag() {
		return rightIconFlag;
	}

	public void setCenterTxt(String centerTxt) {
		this.centerTxt = centerTxt;
	}

	public void setLeftTxt(String leftTxt) {
		this.leftTxt = leftTxt;
	}

	public void setModifyFlag(boolean modifyFlag) {
		this.modifyFlag = modifyFlag;
	}

	public void setRightIconFlag(boolean rightIconFlag) {
		this.rightIconFlag = rightIconFlag;
	}

	public void setRightTxt(String rightTxt) {
		this.rightTxt = rightTxt;
	}

	public void setType(int type) {
		this.type = type;
	}
}
