/*
 * Response holding the host list and the normal manager list as separate ManagerGroupModel lists.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class ManagerGroupModelList extends Response {

	public List<ManagerGroupModel> hostList;
	public List<ManagerGroupModel> normalManagerList;
}
