/*
 * Serializable record of a privilege card use: the target object's id and name, plus the card
 * type.
 */
package net.quameto.guluguluapp.module.discovery.been;

import java.io.Serializable;

import net.quameto.guluguluapp.util.YoYoEnum.PrivilegeCardType;

public class UsedPrivilegeCardModel implements Serializable{
	public String objectId;
	public String objectName;
	public PrivilegeCardType privilegeCardType;
}
