/*
 * Response handler for the notice list, paged by a bigintTime cursor: it merges each page into the
 * screen's items, hands the list to the adapter and records the last item's biginttime as the next
 * cursor. Both outcomes end the refresh and hide the loading dialog before anything else.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.text.TextUtils;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.settings.entity.HuodongNoticeItem;

class HuodongNoticeHandler extends ResponeHandler<HuodongNoticeItem>{

	final HuodongNoticeActivity activity;
	
	HuodongNoticeHandler(HuodongNoticeActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(HuodongNoticeItem response, Object requestObj) {
		this.handleNoticeSuccess(response, requestObj);
	}
	
	@Override
	public void onFailure(HuodongNoticeItem response, Object requestObj) {
		this.handleNoticeFailed(response, requestObj);
	}
	
	public void handleNoticeSuccess(HuodongNoticeItem response, Object requestObj) {
		activity.completeRefresh();
		LoadingDialog.hideLoading();
		if (response == null || response.getData() == null) {
			return ;
		}
		super.setCancelToast(true);
		// An empty or missing bigintTime in the request map marks a first page, which replaces the
		// list; otherwise the page is appended.
		CharSequence bigIntTime = (CharSequence) getMapRequstObj(requestObj).get("bigintTime");
		if (TextUtils.isEmpty(bigIntTime)) {
			activity.items.clear();
		}
		activity.items.addAll(response.getData());
		activity.adapter.setNotices(activity.items);
		if (activity.items.size() != 0) {
			// The cursor is the last item's biginttime, e.g. a list ending at 1500 stores "1500";
			// an empty list keeps the previous cursor.
			activity.bigIntTime = String.valueOf(activity.items.get(activity.items.size() - 1).getBiginttime());
		}
		activity.bindEmptyView(activity.listView);
		activity.hideCoverDelayed();
	}
	
	public void handleNoticeFailed(HuodongNoticeItem response, Object requestObj) {
		activity.completeRefresh();
		LoadingDialog.hideLoading();
		super.setCancelToast(false);
		activity.bindEmptyView(activity.listView);
	}
}
