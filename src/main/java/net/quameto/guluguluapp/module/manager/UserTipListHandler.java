/*
 * Handles the reply to a tip list request. An empty page ends loading, and it clears the list when
 * the request had no time. A non-empty page goes to startFillTips. A failure ends loading and
 * toasts the server message.
 */
package net.quameto.guluguluapp.module.manager;

import android.text.TextUtils;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.UserTipModelList;
import net.quameto.guluguluapp.util.ToastUtil;

class UserTipListHandler extends ResponeHandler<UserTipModelList> {
	final UserTipFragment fragment;

	UserTipListHandler(UserTipFragment fragment) {
		this.fragment = fragment;
	}

	public void handleSuccess(UserTipModelList t, Object param) {
		if (t == null || t.getData() == null || t.getData().size() == 0) {
			fragment.complete();
			// param must be a HashMap, or the cast throws; a missing or empty time marks a first
			// load or refresh, which clears the old list.
			CharSequence time = (CharSequence) ((HashMap) param).get("time");
			if (TextUtils.isEmpty(time)) {
				fragment.tipList.clear();
				fragment.refreshListData();
			}
			// The empty view appears only when no tips remain, so an empty later page keeps the
			// tips already loaded.
			if (fragment.tipList.size() == 0) {
				fragment.handleEmptyView("暂无举报", R.style.a36_99, (int) fragment.getDimension(R.dimen.a_150));
			}
			fragment.setFooterDividersEnabled();
		} else {
			fragment.startFillTips(t.getData(), param);
		}
	}

	@Override
	protected boolean isCancelToast() {
		return false;
	}

	@Override
	public void onFailure(UserTipModelList t, Object param) {
		handleError(t, param);
	}

	@Override
	public void onSuccess(UserTipModelList t, Object param) {
		handleSuccess(t, param);
	}

	public void handleError(UserTipModelList t, Object param) {
		fragment.complete();
		if (t == null || TextUtils.isEmpty(t.getMsg())
				|| "操作成功".equals(t.getMsg())) {
			return;
		}
		ToastUtil.showToast(t.getMsg());
	}
}
