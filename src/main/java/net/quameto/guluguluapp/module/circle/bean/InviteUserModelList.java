/*
 * Response wrapper whose data field holds an ArrayList of InviteUserModel entries, read and
 * replaced through getData and setData.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.ArrayList;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class InviteUserModelList extends Response {

	private ArrayList<InviteUserModel> data;

	public ArrayList<InviteUserModel> getData() {
		return data;
	}

	public void setData(ArrayList<InviteUserModel> data) {
		this.data = data;
	}

}
