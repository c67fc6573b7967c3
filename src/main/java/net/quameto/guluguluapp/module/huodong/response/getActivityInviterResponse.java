/*
 * A Response wrapping an ArrayList of InvitedUserBean that starts empty, so getData is non-null
 * until the list is replaced.
 */
package net.quameto.guluguluapp.module.huodong.response;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.huodong.bean.InvitedUserBean;

public class getActivityInviterResponse extends Response {

	private ArrayList<InvitedUserBean> data = new ArrayList<InvitedUserBean>();

	public ArrayList<InvitedUserBean> getData() {
		return data;
	}

	/**
	 * Replaces data outright; passing null makes getData return null.
	 */
	public void setUserModels(ArrayList<InvitedUserBean> data) {
		this.data = data;
	}

}
