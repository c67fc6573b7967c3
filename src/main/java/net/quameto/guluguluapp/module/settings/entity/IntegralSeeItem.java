/*
 * Carries five display strings in public fields with no accessors. Each starts as an empty string
 * rather than null, so callers can read any field before it is set.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.io.Serializable;

/**
 * 积分查看Item
 */
public class IntegralSeeItem implements Serializable {

	private static final long serialVersionUID = -4316722151314698632L;

	public String textView1 = "";
	public String textView2 = "";
	public String textView3 = "";
	public String textView4 = "";
	public String textView5 = "";

}
