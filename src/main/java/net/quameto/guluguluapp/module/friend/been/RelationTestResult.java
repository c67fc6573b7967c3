/*
 * Serializable holder of five public string fields that all start as null; it has no logic.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class RelationTestResult implements Serializable {

	private static final long serialVersionUID = 1L;
	public String desc;
	public String idx;
	public String rid;
	public String src;
	public String thm;
}
