/*
 * Response holding hot recruiting circles; the list is exposed through getData only, and no setter
 * is declared.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class CircleMasterRecruitHotModelList extends Response {

	private List<CircleMasterRecruitHotModel> data;

	public List<CircleMasterRecruitHotModel> getData() {
		return data;
	}
}
