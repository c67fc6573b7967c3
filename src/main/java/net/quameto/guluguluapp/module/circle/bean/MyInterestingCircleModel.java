/*
 * Circle entry adding a type code and a background resource id.
 */
package net.quameto.guluguluapp.module.circle.bean;

public class MyInterestingCircleModel extends BaseCircleModel {

	private static final long serialVersionUID = -295102496538421628L;

	public int type;
	public int bgResId;

}
