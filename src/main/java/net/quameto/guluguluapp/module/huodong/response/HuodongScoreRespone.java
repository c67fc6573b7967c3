/*
 * A Response wrapping a single list of ScoreBean entries in data, which stays null until setData
 * stores a list reference.
 */
package net.quameto.guluguluapp.module.huodong.response;

import java.util.List;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.huodong.bean.ScoreBean;

public class HuodongScoreRespone extends Response {
	private List<ScoreBean> data;

	public List<ScoreBean> getData() {
		return data;
	}

	public void setData(List<ScoreBean> data) {
		this.data = data;
	}
}
