/*
 * Handles OnlinePeopleActivity's list replies and blacklist replies, telling them apart by a
 * forbiddenUserId request parameter. For a blacklist reply, success removes currentUser from the
 * list, runs the database cleanup, broadcasts the contact count change and starts a background
 * follow-up. For a list reply, it fills the search adapter in nickname mode or the contact adapter
 * otherwise, and rolls the page counter back on failure or an empty page.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.module.friend.adapter.UserItemFollowAdapter;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponse;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.util.BroadcastActions;

class OnlineUserListResponseHandler extends UserListResponseHandler {

	final OnlinePeopleActivity activity;
	
	OnlineUserListResponseHandler(OnlinePeopleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(UserListResponse response, Object requestObj) {
		HashMap<String, String> params = (HashMap<String, String>) requestObj;
		if (params.containsKey("forbiddenUserId")) {
			LoadingDialog.hideLoading();
		} else {
			setCancelToast(false);
			activity.refreshListView.onRefreshComplete();
			rollbackPage();
			activity.updateEmptyView(activity.contactAdapter);
		}
	}

	@Override
	public void onSuccess(UserListResponse response, Object requestObj) {
		super.onSuccess(response, requestObj);

		HashMap<String, String> params = (HashMap<String, String>) requestObj;
		if (params.containsKey("forbiddenUserId")) {// 加入黑名单返回
			LoadingDialog.hideLoading();
			List<UserItem> items = activity.contactAdapter.getItems();
			if (items != null) {
				// Removal depends on a list element equal to currentUser; when none matches, the
				// list is unchanged.
				items.remove(activity.currentUser);
			}
			activity.contactAdapter.notifyDataSetChanged();
			// 操作数据库：用户表数据置为黑名单、从好友表中添加的数据需要删除，并更新通讯录页面和聊天页面数据
			ContactActionUtil.doAfterBalckSuccess(activity.currentUser.getUsername());
			activity.sendBroadcast(new Intent(BroadcastActions.getContactNumsChangeAction()));
			new BlacklistSuccessThread(this).start();
			// 发送广播通知通讯录和聊天对像中的黑名单数据
		} else {
			activity.refreshListView.onRefreshComplete();
			setCancelToast(false);

			// A null reply, or a code other than 1, keeps the cancel-toast flag false and leaves
			// the lists untouched.
			if (response == null || response.getCode() != 1) {
				return;
			}

			setCancelToast(true);

			int pageNo = 0;
			try {
				// A missing or non-numeric currentPage leaves pageNo at 0, so the list is appended
				// to rather than cleared.
				pageNo = Integer.valueOf(params.get("currentPage"));
			} catch (Exception e) {

			}

			UserItemFollowAdapter adapter;
			if (activity.isSearchByNickname && activity.searchAdapter != null) {// 是昵称模式
				adapter = activity.searchAdapter;
			} else {
				adapter = activity.contactAdapter;
			}

			if (adapter != null) {
				List<UserItem> allItems = adapter.getItems();
				if (allItems == null) {
					allItems = new ArrayList<UserItem>();
				}

				// Page 1 replaces the list; later pages append, so page 2's items follow page 1's.
				if (pageNo == 1) {
					allItems.clear();
				}

				ArrayList<UserItem> items = response.getData();
				if (items == null || items.size() == 0) {
					// An empty page undoes the counter advance, so the same page can be requested
					// again.
					rollbackPage();
				} else {
					long bigintTime = items.get(items.size() - 1).getBigintTime();

					if (!activity.isSearchByNickname) {
						activity.lastBigintTime = bigintTime;
					}
					allItems.addAll(items);

					new InsertUsersThread(this, items).start();
				}

				adapter.setItems(allItems);
				activity.updateListPadding();
				// The empty view is checked against the contact adapter, even when the search
				// adapter was the one filled.
				activity.updateEmptyView(activity.contactAdapter);
			}
		}

	}

	/**
	 * Steps back the counter for the current mode, but not below 1: pageSize in nickname mode,
	 * pageNo otherwise.
	 */
	private void rollbackPage() {
		if (activity.isSearchByNickname && activity.pageSize > 1) {// 是昵称模式
			activity.pageSize--;
		} else if (!activity.isSearchByNickname && activity.pageNo > 1) {
			activity.pageNo--;
		}
	}
}
