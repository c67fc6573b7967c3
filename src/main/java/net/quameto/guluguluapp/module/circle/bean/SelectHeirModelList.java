/*
 * Response carrying the heir candidates, split into a manager list and an ordinary member list.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

/**
 * 选择继承人列表数据接口
 */
public class SelectHeirModelList extends Response {
	
	public List<SelectHeirModel> managerList;
	
	public List<SelectHeirModel> normalMemberList;
	
}
