/*
 * Opens the detail screen for a tapped activity row, using the id of the matching entry in the
 * host activity's centralityList.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;

class HuodongListItemClickListener implements AdapterView.OnItemClickListener {

	final HuodongListActivity activity;

	HuodongListItemClickListener(HuodongListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		List<HuodongCentralityBean> centralityList = activity.centralityList;
		// position indexes centralityList directly, so it must lie within that list.
		// searchResultList is never read here.
		HuodongCentralityBean centrality = centralityList.get(position);
		HuodongDetailActivity.launchById(activity, centrality.getId());
	}

}
