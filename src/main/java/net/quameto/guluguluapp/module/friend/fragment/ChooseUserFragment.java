/*
 * Shows the user's follow list as a paged pull-to-refresh list for picking users. bindData creates
 * the UserListAdapter, works out the group-purchase flag and requests page 1. Pulling down
 * restarts from page 1, pulling up asks for the next page, and each request hands its response to
 * ChooseUserListHandler.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;

import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.adapter.UserListAdapter;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 选择用户列表
 */
public class ChooseUserFragment extends ChooseBaseFragment<UserItem> implements
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private boolean isGroupPurchase;
	/**
	 * Sent as the page size on every request.
	 */
	protected final String pageSize = "20";
	public int pageIndex = 1;

	protected UserListResponseHandler responseHandler;
	public UserListAdapter userAdapter;
	protected HashMap<String, String> requestParams;
	public List<UserItem> userList;
	/**
	 * A non-zero value is sent as bigintTime; pull-down resets it to 0, so that first page is
	 * requested without it.
	 */
	long lastBigintTime;

	public ChooseUserFragment() {
		requestParams = new HashMap<String, String>();
		responseHandler = new ChooseUserListHandler(this);
	}

	protected void requestUserList() {
		// Parameters are rebuilt on each call, so keys from an earlier page do not carry over.
		// Example: page 3 with lastBigintTime set sends the page, bigintTime, size, searchType -1
		// and type, but no [isNeedCache].
		requestParams.clear();
		requestParams.put(CircleConstants.currentPageKey(), "" + pageIndex);
		if (pageIndex == 1) {
			requestParams.put("[isNeedCache]", "1");
		}
		if (lastBigintTime != 0) {
			requestParams.put("bigintTime", String.valueOf(lastBigintTime));
		}
		requestParams.put(CircleConstants.pageSizeKey(), pageSize);
		requestParams.put("searchType", "-1");
		requestParams
				.put("type", String.valueOf(isGroupPurchase == true ? 1 : -1));
		YoYoClient.startRequestHadId(ApiConfig.getConcernsByFilter(), requestParams,
				responseHandler);
	}

	/**
	 * Only null entries and common-grade members in the group purchase modes are excluded;
	 * secretary accounts are not checked here.
	 */
	protected boolean isExcluded(UserItem item) {
		if (item == null) {
			return true;
		}
		if (item.getMemberGrade() == YoYoEnum.MemberGrade.CommonUser
				&& (this.chooseType == YoYoEnum.ChooseContactType.GroupPurchaseMulCheck || this.chooseType == YoYoEnum.ChooseContactType.GroupPurchaseSingleCheck)) {
			return true;
		}
		return false;
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.no_fllow);
	}

	@Override
	protected List<UserItem> getItems() {
		return userList;
	}

	@Override
	protected void bindData() {
		super.bindData();
		userAdapter = new UserListAdapter();
		listView.setAdapter(userAdapter);
		userAdapter.setSelected(selectedKeys);
		dataSource = userAdapter;
		this.dataSource.setContactType(chooseType);
		this.dataSource.onItemSelected(mode);
		refreshListView.setOnRefreshListener(this);
		// isGroupPurchase must be set before requestUserList, which reads it into the type
		// parameter.
		this.isGroupPurchase = chooseType == YoYoEnum.ChooseContactType.GroupPurchaseMulCheck
				|| chooseType == YoYoEnum.ChooseContactType.GroupPurchaseSingleCheck;
		requestUserList();
	}

	@Override
	public void notifyAdapterChanged() {
		super.notifyAdapterChanged();
		if (this.userAdapter != null) {
			this.userAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageIndex = 1;
		lastBigintTime = 0;
		requestUserList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The next page keeps the current lastBigintTime.
		pageIndex++;
		requestUserList();
	}

}
