/*
 * Shows a letter-indexed, pull-to-refresh expandable contact list for picking users, with a search
 * bar header, an optional one-row shortcut header and a side bar bound to the adapter. findView
 * builds the views. bindData then either hands off to RoomCountThread for the Recommend and Relay
 * types or calls bindAdapter, which adds headers, creates the GroupedContactListAdapter and either
 * requests friends or shows a preset selectedUsers list. deliverFilteredUsers takes a loaded user
 * list, drops excluded entries, may insert the current user, and updates the divider, side bar,
 * empty view and footer. The listener setters only store their listener, so they must be called
 * before bindAdapter to take effect.
 */
package net.quameto.guluguluapp.module.friend.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshExpandableListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.friend.adapter.GroupedContactListAdapter;
import net.quameto.guluguluapp.module.friend.been.RelationshipCount;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.been.UserListResponseHandler;
import net.quameto.guluguluapp.module.friend.callback.ContactChooserListener;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.PHExpandableListView;
import net.quameto.guluguluapp.ui.SideBar;
import net.quameto.guluguluapp.ui.searchbar.SearchBar2;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 选取组织架构
 */
public class ChooseOrganizationFragment extends ChooseBaseFragment<UserItem> {

	/**
	 * Created anew on each bindAdapter call and also assigned to dataSource; it is null until
	 * then, which is why setInvitedUsers and notifyAdapterChanged check it.
	 */
	public GroupedContactListAdapter contactAdapter;
	/** 关系计数请求的第一个类型参数 */
	protected int relationType = -1;
	/** 头部列表类型(1：关注 2：群聊) */
	protected int listType = -1;
	/**
	 * Inner list of pullToRefreshView; the search bar, shortcut header and divider header are
	 * added to it as header views in that order, all before the adapter is set.
	 */
	protected ExpandableListView refreshableListView;// 刷新列表

	private UserListResponseHandler friendListHandler;
	/**
	 * When non-null, bindAdapter shows this list directly instead of requesting friends.
	 */
	ArrayList<UserItem> selectedUsers;
	/**
	 * Stays null unless bindAdapter added the shortcut header; loadRelationCounts and
	 * deliverFilteredUsers branch on that.
	 */
	public ListViewWithoutScroll headerListView;

	/**
	 * Handed to the adapter as its limit click listener in bindAdapter.
	 */
	private View.OnClickListener headerClickListener;
	private OnChildClickListener childClickListener;
	private OnItemClickListener headerItemClickListener;
	PullToRefreshBase.OnRefreshListener2<ExpandableListView> refreshListener;

	private ResponeHandler<RelationshipCount> relationshipCountHandler;
	private SideBar sideBar;

	public PullToRefreshExpandableListView pullToRefreshView;
	private PHExpandableListView pullListView;
	private View dividerView;

	public ChooseOrganizationFragment() {
		// The list handler exists before any view is built, so it is ready when loadFriends passes
		// it to ContactActionUtil.getFriends.
		friendListHandler = new ChooseOrganizationListHandler(this);
	}

	public void setHeaderClickListener(View.OnClickListener clickListener) {
		headerClickListener = clickListener;
	}

	/**
	 * 头部列表（关注/群聊）的点击：切换到第二个面板
	 */
	@Override
	public void setHeaderClickListener(OnItemClickListener clickListener) {
		headerItemClickListener = clickListener;
	}

	@Override
	public void setChildClickListener(OnChildClickListener clickListener) {
		childClickListener = clickListener;
	}

	@Override
	public void setItemClickListener(OnItemClickListener clickListener) {
		// Writes the same field as setHeaderClickListener(OnItemClickListener), so whichever of
		// the two is called last is the listener bindAdapter attaches to the header list.
		headerItemClickListener = clickListener;
	}

	public void setRefreshListener(
			PullToRefreshBase.OnRefreshListener2<ExpandableListView> refreshListener) {
		this.refreshListener = refreshListener;
	}

	public void setSelectedUsers(ArrayList<UserItem> users) {
		selectedUsers = users;
	}

	@Override
	public void setResultCallback(
			net.quameto.guluguluapp.module.friend.callback.ResultCallback listener) {
		chatListener = listener;
	}

	public void setInvitedUsers(ArrayList<InviteUserModel> users) {
		// Stores the invite list for the next bindAdapter and also pushes it, with the current
		// selected names and title, to whichever adapters already exist.
		invitedUsers = users;
		if (contactAdapter != null) {
			contactAdapter.setInviteData(selectedNames, selectedTitle, invitedUsers);
		}

		if (listAdapter != null) {
			listAdapter.setInviteInfo(selectedNames, selectedTitle, invitedUsers);
		}
	}

	@Override
	protected void findView(View v) {
		pullListView = (PHExpandableListView) v.findViewById(R.id.layout_phexpandlistview_sidebar_pelv);
		pullToRefreshView = pullListView.getPullToRefreshView();
		refreshableListView = pullToRefreshView.getRefreshableView();
		// BOTH enables pull-down and pull-up, which setListener routes to
		// OrganizationRefreshListener; the footer loading view is hidden.
		pullToRefreshView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshView.setFooterLoadingViewVisible(false);
		searchBar = new SearchBar2(getActivity());
		refreshableListView.addHeaderView(this.searchBar);
		refreshableListView.setDivider(null);
		refreshableListView.setDividerHeight(0);
		refreshableListView.setGroupIndicator(null);
		sideBar = (SideBar) v
				.findViewById(R.id.layout_phexpandlistview_sidebar_sideBar);
		bindSearchBar();
		addFooter(refreshableListView);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(
				R.layout.layout_phexpandlistview_sidebar_yoyo, container,
				false);
		return v;
	}

	@Override
	protected void bindData() {
		// Recommend and Relay skip the direct bind; RoomCountThread is started instead and nothing
		// else runs on this path.
		if (chooseType == YoYoEnum.ChooseContactType.Recommend
				|| chooseType == YoYoEnum.ChooseContactType.Relay) {
			new RoomCountThread(this).start();
			return;
		}
		bindAdapter(true, true);
	}

	protected void bindAdapter(boolean header, boolean group) {
		// Headers are considered for every other type, and for Recommend and Relay only when
		// header is true; within that, only the five listed types get the shortcut list and
		// divider. Example: Relay with header false adds no headers, while SingleCheck2 always
		// gets both.
		if ((chooseType != YoYoEnum.ChooseContactType.Recommend && chooseType != YoYoEnum.ChooseContactType.Relay)
				|| header) {
			if (chooseType == YoYoEnum.ChooseContactType.GroupPurchaseMulCheck
							|| chooseType == YoYoEnum.ChooseContactType.GroupPurchaseSingleCheck
							|| chooseType == YoYoEnum.ChooseContactType.Recommend
							|| chooseType == YoYoEnum.ChooseContactType.Relay || chooseType == YoYoEnum.ChooseContactType.SingleCheck2) {
				refreshableListView.addHeaderView(createHeaderView());
				if (headerListView != null) {
					// Keeps the left padding set in createHeaderView, zeroes top and bottom and
					// adds the a_30 right inset.
					headerListView.setPadding(
							headerListView.getPaddingLeft(),
							0,
							(int) getDimension(R.dimen.a_30),
							0);
				}
				refreshableListView.addHeaderView(createDividerHeader());
			}
		}
		// The adapter is set only after all header views, since older ListView versions reject
		// addHeaderView once an adapter is set.
		contactAdapter = new GroupedContactListAdapter(this.refreshableListView,
				getActivity());
		contactAdapter.setContactType(chooseType);
		contactAdapter.setInviteData(selectedNames, selectedTitle,
				invitedUsers);
		// selectedKeys, selectedNames, selectedTitle, invitedUsers and mode come from
		// ChooseBaseFragment; the adapter is configured with them before any data arrives.
		contactAdapter.setCheckedUsernames(selectedKeys);
		contactAdapter.onItemSelected(mode);
		contactAdapter.setLimitClickListener(headerClickListener);
		dataSource = contactAdapter;
		refreshableListView.setAdapter(contactAdapter);
		sideBar.bindExpandableList(refreshableListView, contactAdapter);

		// Null selectedUsers means a server request; otherwise the header spinner is hidden and
		// the given users are shown as they are, with no exclusion filter and no current-user
		// insertion.
		if (selectedUsers == null) {
			loadFriends();
		} else {
			pullToRefreshView.setHeaderLoadingViewVisible(false);
			contactAdapter.onItemsLoaded(selectedUsers);
		}

		// Stored listeners are applied only here, once the adapter and header list exist.
		if (childClickListener != null) {
			contactAdapter.setOnChildClickListener(childClickListener);
		}
		if (headerListView != null && headerItemClickListener != null) {
			headerListView.setOnItemClickListener(headerItemClickListener);
		}
	}

	@Override
	protected List<UserItem> getItems() {
		return contactAdapter.getItems();
	}

	@Override
	protected void setListener() {
		super.setListener();
		pullToRefreshView.setOnRefreshListener(new OrganizationRefreshListener(this));
	}

	@Override
	protected String getEmptyText() {
		return getString(R.string.no_friend2);
	}

	public void showEmptyView(boolean isEmpty) {
		// The divider is shown only for an empty list and the side bar only for a non-empty one;
		// without a divider header only the side bar changes.
		if (isEmpty && dividerView != null) {
			dividerView.setVisibility(View.VISIBLE);
		} else if (dividerView != null) {
			dividerView.setVisibility(View.GONE);
		}

		if (isEmpty) {
			sideBar.setVisibility(View.GONE);
		}else{
		    sideBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void notifyAdapterChanged() {
		super.notifyAdapterChanged();
		if (this.contactAdapter != null) {
			this.contactAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * The divider starts GONE and only showEmptyView turns it on; its height is
	 * DeviceUtil.hairlinePx and it fills the width.
	 */
	protected View createDividerHeader() {
		LinearLayout linearLayout = new LinearLayout(getActivity());
		dividerView = new View(getActivity());
		dividerView.setVisibility(View.GONE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, DeviceUtil.hairlinePx);
		dividerView.setBackgroundResource(R.drawable.divider_line_xml);
		linearLayout.addView(dividerView, params);
		return linearLayout;
	}

	/**
	 * Fills exactly one row and, as a side effect, sets listType to 2 for Recommend and Relay or 1
	 * otherwise, which loadRelationCounts then sends; before this runs listType stays -1.
	 */
	protected List<Map<String, Object>> buildHeaderData() {
		String[] names;
		Integer[] imageIds;

		List<Map<String, Object>> headerData = new ArrayList<Map<String, Object>>();
		if (chooseType == YoYoEnum.ChooseContactType.Recommend
				|| chooseType == YoYoEnum.ChooseContactType.Relay) {
			names = new String[] { "群聊" };
			imageIds = new Integer[] { R.drawable.tongxunlu_qunliao };
			listType = 2;
		} else {
			listType = 1;
			names = new String[] { "关注" };
			imageIds = new Integer[] { R.drawable.tongxunlu_guanzhu };
		}

		for (int i = 0; i < names.length; i++) {
			Map<String, Object> headerDataItem = new HashMap<String, Object>();
			// The image key is set only when an image exists for that index.
			if (i < imageIds.length) {
				headerDataItem.put("image", imageIds[i]);
			}
			headerDataItem.put("name", names[i]);
			headerData.add(headerDataItem);
		}
		return headerData;
	}

	protected View createHeaderView() {
		List<Map<String, Object>> headerData = buildHeaderData();
		// SimpleAdapter maps the image and name keys to the row's image and text views in that
		// order.
		SimpleAdapter adapter = new SimpleAdapter(getActivity(), headerData,
				R.layout.item_contact_list_header_list_yoyo, new String[] {
						"image", "name" }, new int[] { R.id.header_list_item_image,
						R.id.header_list_item_name });
		// Kept in headerListView so bindAdapter can adjust its padding and attach the item click
		// listener.
		this.headerListView = new ListViewWithoutScroll(getActivity());
		headerListView.setClickable(true);
		headerListView.setFocusable(true);
		headerListView.setPadding((int) getDimension(R.dimen.left_margins), 0, 0, 0);
		headerListView.setDividerLineMarinLeft(ScreenUtils.dpToPx(70.0F));
		headerListView.setDividerLineMarinRight(ScreenUtils.dpToPx(25.0F));
		headerListView.setAdapter(adapter);
		return headerListView;
	}

	public void loadRelationCounts() {
		// Counts are requested only when the shortcut header exists; the handler is created once
		// and reused by later calls.
		if (headerListView != null) {
			if (relationshipCountHandler == null) {
				this.relationshipCountHandler = new RelationshipCountHandler(
						this);
			}

			ContactActionUtil.requsetCountRelationship(this.relationType,
					this.listType, this.relationshipCountHandler);
		}

	}

	protected void loadFriends() {
		loadRelationCounts();
		// Group purchase types pass true as the last argument of the friend request; relation
		// counts are requested first.
		boolean isGroupPurchase = chooseType == YoYoEnum.ChooseContactType.GroupPurchaseMulCheck
				|| chooseType == YoYoEnum.ChooseContactType.GroupPurchaseSingleCheck;
		ContactActionUtil.getFriends(getActivity(), friendListHandler, false,
				isGroupPurchase);
	}

	void deliverFilteredUsers(List<UserItem> users,
			ContactChooserListener<UserItem> contactChooserListener,
			boolean lastPage) {
		// Nothing happens with a null listener; with a null users list the listener is not called,
		// but the empty view and footer are still updated from the adapter's current items.
		if (contactChooserListener != null) {
			if (users != null) {
				List<UserItem> filteredUsers = new ArrayList<UserItem>();
				UserItem currentUser = XmppUtils.getCurrentUser();
				String currentUserLetter = currentUser.getNicknamefirstletter();
				// 当前用户插入到与其昵称首字母相同的第一个用户之前
				boolean letterFound = false;
				// insertIndex counts kept users up to and including the first one whose first
				// letter matches the current user's, since the match flag is set after the count.
				// Example: kept letters A, B, B, C with current letter B give insertIndex 2, right
				// after the first B; with no match it equals the filtered size, so the current
				// user goes last.
				int insertIndex = 0;
				for (int i = 0; i < users.size(); i++) {
					UserItem user = users.get(i);
					if (!isExcluded(user)) {
						filteredUsers.add(user);
						if (!letterFound) {
							insertIndex++;
						}
					}
					if (currentUserLetter != null
							&& currentUserLetter.equals(user
									.getNicknamefirstletter()) && !letterFound) {
						letterFound = true;
					}
				}
				// Only multi-check group purchase adds the current user to the delivered list.
				if (chooseType == YoYoEnum.ChooseContactType.GroupPurchaseMulCheck) {
					filteredUsers.add(insertIndex, currentUser);
				}
				// On the last page the divider and side bar are left as they are.
				if (!lastPage) {
					this.showEmptyView(filteredUsers.size() != 0 ? false : true);
				}
				contactChooserListener.onItemsLoaded(filteredUsers);
			}
			// The count is read from the adapter after onItemsLoaded, so it reflects the delivered
			// list when the listener feeds that adapter.
			int itemCount = 0;
			if (this.contactAdapter != null
					&& this.contactAdapter.getItems() != null) {
				itemCount = this.contactAdapter.getItems().size();
			}

			// The base empty view is used only without the shortcut header; with it, only
			// showEmptyView above changes the display.
			if (headerListView == null) {
				this.updateEmptyView(itemCount);
			}
			updateFooter(itemCount);
		}
	}

	private boolean isExcluded(UserItem user) {
		// Excludes null entries and secretary accounts in every mode, and common-grade members in
		// both group purchase modes.
		if (user == null || UserItem.isSecretary(user.getUsername())) {
			return true;
		}
        if(user.getMemberGrade()==YoYoEnum.MemberGrade.CommonUser&&(chooseType==YoYoEnum.ChooseContactType.GroupPurchaseMulCheck||chooseType==YoYoEnum.ChooseContactType.GroupPurchaseSingleCheck)){
            return  true;
        }
		return false;
	}
}
