/*
 * Circle summary extended with a hot flag and the host's id.
 */
package net.quameto.guluguluapp.module.circle.bean;

public class CircleMasterRecruitHotModel extends BaseCircleModel {

	// 是否正在火热进行中
	public int isFire;
	// 会长的ID 
	public String hostId;
}
