/*
 * Routes a click on a child row of HuodongCentralityAdapter to the adapter's openDetail, passing
 * the position and bean captured when the row was bound.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;

class HuodongChildClickListener implements View.OnClickListener {
	final HuodongCentralityAdapter adapter;
	final int position;
	final HuodongCentralityBean bean;

	HuodongChildClickListener(HuodongCentralityAdapter huodongCentralityAdapter, int position,
			HuodongCentralityBean bean) {
		this.adapter = huodongCentralityAdapter;
		this.position = position;
		this.bean = bean;
	}

	@Override
	public void onClick(View view) {
		// The bean was captured when the row was bound, so the click opens that row's activity and
		// does not read the list again.
		adapter.openDetail(view, position, bean);
	}
}
