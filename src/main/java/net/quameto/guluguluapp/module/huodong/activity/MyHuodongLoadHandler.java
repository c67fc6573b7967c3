/*
 * Builds the grouped my-events list from a server response. MyHuodongRefreshListener sets lastTime
 * to "" for a pull down, and this handler clears the groups in that case. Each non-empty list of
 * the four in the response becomes a group at index 0 to 3. The response's join type and time are
 * saved as the cursor for the next pull up. Both callbacks stop the pull indicator and hide the
 * loading dialog.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.huodong.bean.HuodongCentralityBean;
import net.quameto.guluguluapp.module.huodong.response.CenterHuodongResponse;

class MyHuodongLoadHandler extends ResponeHandler<CenterHuodongResponse> {

	final MyHuodongActivity activity;

	MyHuodongLoadHandler(MyHuodongActivity activity) {
		this.activity = activity;
	}

	public void handleSuccess(CenterHuodongResponse response, Object tag) {
		// An empty lastTime marks a pull-down refresh, so existing titles and groups are cleared
		// before the new ones are added.
		if (activity.lastTime == "") {//下拉刷新标记
			activity.groupTitles.clear();
			activity.groupedHuodong.clear();
		}
		// Reads all four lists before the response null check below.
		List<HuodongCentralityBean> list1 = response.getList1();
		List<HuodongCentralityBean> list2 = response.getList2();
		List<HuodongCentralityBean> list3 = response.getList3();
		List<HuodongCentralityBean> list4 = response.getList4();
		if (response != null) {
			// The empty view appears only when all four lists are empty on a first load; an empty
			// later page keeps the rows already shown.
			if (response.getList1().size() == 0 && response.getList2().size() == 0 && response.getList3().size() == 0 && response.getList4().size() == 0 && activity.lastTime == "") {//列表无数据
				activity.emptyLayout.setVisibility(View.VISIBLE);
			} else {
				activity.emptyLayout.setVisibility(View.GONE);
				// Group indices are fixed by list: list1 is 0, list2 is 1, list3 is 2, list4 is 3,
				// and empty lists are skipped.
				if (list1.size() != 0) {
					activity.addGroup(0, list1, null);
				}
				if (list2.size() != 0) {
					activity.addGroup(1, list2, null);
				}
				if (list3.size() != 0) {
					activity.addGroup(2, list3, null);
				}
				if (list4.size() != 0) {
					activity.addGroup(3, list4, null);
				}
				// Saved so the next pull up asks for the page after this one with the same join
				// type.
				activity.joinType = response.getJointype();
				activity.lastTime = response.getBigintTime();
			}
		}
		// Groups are expanded even when this response added nothing new.
		for (int i = 0; i < activity.groupTitles.size(); i++) {
			activity.expandableListView.expandGroup(i);//默认所有列表都展开
		}
		activity.pullRefreshView.onRefreshComplete();
		activity.centralityAdapter.notifyDataSetChanged();
		LoadingDialog.hideLoading();
	}

	/**
	 * Only stops the indicator and dialog; lists and cursor stay as they were, so a retry
	 * continues from the same point.
	 */
	public void handleFailure(CenterHuodongResponse response, Object tag) {
		activity.pullRefreshView.onRefreshComplete();
		LoadingDialog.hideLoading();
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(CenterHuodongResponse response, Object tag) {
		handleFailure(response, tag);
	}

	@Override
	public void onSuccess(CenterHuodongResponse response, Object tag) {
		handleSuccess(response, tag);
	}
}
