/*
 * Response holding three circle lists, private, public and concern, whose combined size
 * getCircleSize reports.
 */
package net.quameto.guluguluapp.module.circle.bean;

import java.io.Serializable;
import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class FindCircleByUserNameModelList extends Response implements Serializable {
	
	private static final long serialVersionUID = -1431897482804734491L;
	public List<FindCircleByUserNameModel> privateCircleList;
	public List<FindCircleByUserNameModel> publicCircleList;
	public List<FindCircleByUserNameModel> concernCircleList;

	/**
	 * Adds up the sizes of the three lists and treats a null list as empty; for example 2 private,
	 * a null public list and 3 concern circles give 5.
	 */
	public int getCircleSize() {
		int count = 0;
		if (privateCircleList != null) {
			count += privateCircleList.size();
		}
		if (publicCircleList != null) {
			count = count + publicCircleList.size();
		}
		if (concernCircleList != null) {
			return count + concernCircleList.size();
		}
		return count;
	}
}
