/*
 * Response wrapper whose data field holds the DistributionGroupPurchaseNumberItem rows; it only
 * stores and returns the list reference.
 */
package net.quameto.guluguluapp.module.settings.entity;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class DistributionGroupPurchaseNumberBean extends Response {

	private List<DistributionGroupPurchaseNumberItem> data;

	public List<DistributionGroupPurchaseNumberItem> getData() {
		return data;
	}

	public void setData(List<DistributionGroupPurchaseNumberItem> data) {
		this.data = data;
	}

}
