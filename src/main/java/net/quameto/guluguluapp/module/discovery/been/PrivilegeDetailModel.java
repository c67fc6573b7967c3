/*
 * Serializable detail row with an id, a remark and a type.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.io.Serializable;

public class PrivilegeDetailModel implements Serializable{
	public String id;
	public String remark;
	public int type;
}
