/*
 * Turns a flat list of UserItem objects into letter groups for an ExpandableListView and tracks
 * which usernames are checked. onItemsLoaded fills the parallel groups list and childrenMap and
 * expands every group. getGroup, getChild and getChildrenCount then read those two structures.
 * onRangeChanged maps a position to a username and hands it to onTextChanged, which toggles it in
 * checkedUsernames, enforces maxCount, redraws and reports to the ResultCallback. chooseType and
 * the data from setInviteData decide whether rows show checkboxes, locked users or right-hand
 * text, so set them before rows are bound.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.module.circle.bean.InviteUserModel;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.callback.ContactChooserListener;
import net.quameto.guluguluapp.module.friend.callback.ResultCallback;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 通讯录列表适配器<br>
 * 
 * 1. 支持多选和单选<br>
 * 2. 支持设置已选择的项目（和锁定的项目）<br>
 * 3. 已锁定的项目支持显示右边文字<br>
 * 
 */
public class GroupedContactListAdapter extends BaseCircleGroupAdapter<UserItem> implements ContactChooserListener<UserItem>{

	/**
	 * Selected usernames. setCheckedUsernames stores the caller's list itself, so later selection
	 * changes edit that same list.
	 */
	private List<String> checkedUsernames = new ArrayList<String>();
	/**
	 * Zero or below means no cap, because isLimitReached only checks the cap when this is above 0.
	 */
	public int maxCount = -1;

	/**
	 * Told after every accepted add or remove, never after an add that the cap blocked.
	 */
	private ResultCallback selectionListener;
	/**
	 * Only stored here: the override does not pass it on to the base class.
	 */
	ExpandableListView.OnChildClickListener rowClickListener;
	ChildLongClickCallback longClickListener;
	/**
	 * Null or Relay means rows get no checkbox, and null also turns off locking.
	 */
	private YoYoEnum.ChooseContactType chooseType;

	private String defaultRightText;
	private ArrayList<InviteUserModel> inviteUsers;
	/**
	 * Null until setInviteData runs. When it is non-null and defaultRightText is set, its names
	 * are locked and also count toward the cap.
	 */
	private ArrayList<String> preselectedUsernames = null;

	/**
	 * Converted from dp to pixels once, when the class loads, and shared by every row and group
	 * header.
	 */
	private static final int titlePaddingRight = ScreenUtils.dpToPx(19.0F);
	private static final int leftPadding = ScreenUtils.dpToPx(15.0F);
	private static final int rightPadding = ScreenUtils.dpToPx(25.0F);

	/**
	 * 被禁用户集合
	 */
	List<String> banUsernames = new ArrayList<String>();

	/**
	 * Used to build new rows in getChildView.
	 */
	Context activityContext;
	/**
	 * Used only to expand every group after a load.
	 */
	ExpandableListView listView;

	public GroupedContactListAdapter(ExpandableListView listView, Context context) {
		super(context);
		this.listView = listView;
		this.activityContext = context;
	}

	public void setLimitClickListener(View.OnClickListener limitClickListener) {
		this.limitClickListener = limitClickListener;
	}

	private View.OnClickListener limitClickListener;

	/**
	 * Shown as a toast only when no limitClickListener is set.
	 */
	private String limitWarning = "人数已达上限";
	@Override
	public void setOnChildClickListener(final ExpandableListView.OnChildClickListener rowClickListener) {
		this.rowClickListener = rowClickListener;
	}

	/**
	 * Null until onItemsLoaded runs. Holds the caller's list itself, not a copy.
	 */
	List<UserItem> items;

	/**
	 * 判断是否为锁定的用户
	 */
	boolean isLockedUser(String userId) {
		// Null is never locked. Locking needs chooseType to be set. Then an id found in
		// inviteUsers is locked, and an id in preselectedUsernames is locked only when
		// defaultRightText is not null.
		if (userId == null) {
			return false;
		}
		
		// 只有设置了选择类型才有判断“锁定”的逻辑
		if (chooseType != null) {
			if (inviteUsers != null) {
				for (InviteUserModel item : inviteUsers) {
					if (userId.equals(item.getUserId())) {
						return true;
					}
				}
			}
			if (preselectedUsernames != null && defaultRightText != null) {
				return preselectedUsernames.contains(userId);
			}
		}

		return false;
	}
	/**
	 * Counts checked names plus one less than the preselected size. Example: maxCount 5, 2
	 * checked, 3 preselected gives 2 + 2 = 4, so the limit is not reached.
	 */
	private boolean isLimitReached() {
		if (maxCount > 0) {
			int count = checkedUsernames.size();

			// A single preselected name adds nothing, so preselected size 1 counts as 0 extra.
			if (preselectedUsernames != null && preselectedUsernames.size() > 1) {
				count += (preselectedUsernames.size() - 1);
			}

			return count >= maxCount;
		}

		return false;
	}
	/**
	 * Stays null until refreshBanList first runs.
	 */
	Runnable refreshRunnable;

	/**
	 * A null URL shows the placeholder directly and skips the loader.
	 */
	public void loadAvatar(String imageURL, ImageView imageView) {
		if (imageURL == null) {
			imageView.setImageResource(R.drawable.quanziyonghu_xiao);
		} else {
			MultimediaUtil.loadImage(imageURL, imageView, R.drawable.quanziyonghu_xiao);
		}
	}

	@Override
	public void onRangeChanged(int groupPosition, int childPosition) {
		final UserItem item = (UserItem) getChild(groupPosition, childPosition);
		if (item != null) {
			onTextChanged(item.getUsername());
		}
	}

	/**
	 * 刷新禁用用户名单
	 */
	public void refreshBanList() {
		// Created once and reused. BanFriendLoader posts it to the UI thread, so it must exist
		// before the loader starts.
		if (refreshRunnable == null) {
			refreshRunnable = new OwnerNotifyRunnable(this);
		}

		// Starts a new loader on every call, so overlapping refreshes can run together.
		new BanFriendLoader(this).start();
	}
	public void setCheckedUsernames(List<String> checkedUsernames) {
		// Must not be null, since later calls run contains, add and clear on it.
		this.checkedUsernames = checkedUsernames;
	}

	@Override
	public void setContactType(YoYoEnum.ChooseContactType contactType) {
		this.chooseType = contactType;
	}

	/**
	 * 设置“邀请”信息
	 * 
	 * @param preselectedUsernames 可点但锁定的用户集合
	 * @param defaultRightText 可点但锁定的用户右边的默认文案
	 * @param inviteUsers 被禁用的用户集合
	 */
	public void setInviteData(ArrayList<String> preselectedUsernames, String defaultRightText,
			ArrayList<InviteUserModel> inviteUsers) {
		// All three are kept as given and read again on every row bind.
		this.preselectedUsernames = preselectedUsernames;
		this.defaultRightText = defaultRightText;
		this.inviteUsers = inviteUsers;
	}

	public void setLongClickListener(ChildLongClickCallback longClickListener) {
		this.longClickListener = longClickListener;
	}

	@Override
	public void onItemsLoaded(final List<UserItem> items) {
		// Kept for onTextChanged lookups and for BanFriendLoader, which marks banned items on this
		// list.
		this.items = items;

		// The map and list are reused and cleared, so each load replaces the old grouping instead
		// of adding to it.
		if (childrenMap == null) {
			childrenMap = new HashMap<String, List<UserItem>>();
		}

		childrenMap.clear();

		if (groups == null) {
			groups = new ArrayList<String>();
		}

		groups.clear();

		if (items != null) {

			for (UserItem item : items) {
				// The group key is the upper-cased first letter, and a null letter gives a null
				// key. Groups follow the order in which items arrive. Nothing is sorted here.
				String group = item.getNicknamefirstletter() == null ? null : item.getNicknamefirstletter().toUpperCase();

				// Example: first letters b, a, B give groups B and A, with B holding two items in
				// arrival order.
				if (!groups.contains(group)) {
					groups.add(group);
				}

				if (childrenMap.containsKey(group)) {
					childrenMap.get(group).add(item);
				} else {
					List<UserItem> temp = new ArrayList<UserItem>();
					temp.add(item);
					childrenMap.put(group, temp);
				}
			}
		}

		// All groups are expanded after every load. groups and childrenMap always gain keys
		// together, so both sizes match.
		for (int i = 0; i < groups.size(); i++) {
			listView.expandGroup(i);
		}

		// Redraws the rows from the new grouping. Checked usernames are not reset by a load.
		this.notifyDataSetChanged();
	}
	@Override
	public void onItemRemoved(int maxCount) {

	}

	@Override
	public void onItemSelected(int maxCount) {
		// Sets the selection cap. Example: 0 or -1 turns the cap off.
		this.maxCount = maxCount;
	}

	@Override
	public void onTextChanged(String text) {
		// text is a username. The loop below reads items directly, so onItemsLoaded must have run
		// with a non-null list.
		if (text == null) {
			return;
		}

		UserItem item = null;
		// Linear search. With duplicate usernames, the first match wins.
		for (UserItem i:items) {
			if (text.equals(i.getUsername())) {
				item = i;
				break;
			}
		}

		if (item == null) {
			return;
		}

		// Read before the single-select clear. Clicking the selected user deselects it, and
		// clicking another user replaces the selection.
		final boolean checked = checkedUsernames.contains(text);

		if (this.isSingleSelectMode()) {
			// After this clear, the cap sees an empty list. Example: single mode with maxCount 1
			// still lets a new pick replace the old one, unless more than one name is preselected.
			checkedUsernames.clear();
		}

		if (checked) {
			checkedUsernames.remove(text);
		} else {
			// The cap is checked only when adding, so removing is always allowed.
			if (isLimitReached()) {
				// 如果点击后达到限制，则显示提示用户并阻止此次选择
				if (limitClickListener != null) {
					// The limit listener always receives a null view.
					limitClickListener.onClick(null);
				} else {
					ToastUtil.showToast(limitWarning);
				}

				// Returning here skips the redraw and the callback, so nothing changes on screen.
				return;
			}
			
			checkedUsernames.add(text);
		}
		
		// Redraws so each row's checked and checkable state matches the new selection and cap.
		this.notifyDataSetChanged();

		// 添加和删除都会即时回调，通过第二个参数来区分
		if (selectionListener != null) {
			// Fired for both add and remove. The second argument is true when the user was just
			// added.
			selectionListener.onResult(item, !checked);
		}
	}

	public boolean isSingleSelectMode() {
		// Relay counts as single-select even though its rows show no checkbox.
		return chooseType == YoYoEnum.ChooseContactType.SingleCheck
				|| chooseType == YoYoEnum.ChooseContactType.GroupPurchaseSingleCheck
				|| chooseType == YoYoEnum.ChooseContactType.Relay
				|| chooseType == YoYoEnum.ChooseContactType.SingleCheck2;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		UserItemView view = null;
		if (convertView == null) {
			view = new UserItemView(activityContext);

			// Checkbox visibility and images are set only when a row is created. Recycled rows
			// keep them, so chooseType should be set before rows are built.
			if (chooseType == null || chooseType == YoYoEnum.ChooseContactType.Relay) {// 未设置选择类型或在转发模式下不显示复选框
				view.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);
				view.setCheckBoxVisible(false);
			} else {
				view.setBackgroundResource(R.drawable.list_item_square_click_reflection_xml);
				view.setCheckBoxVisible(true);

				if (this.isSingleSelectMode()) {
					view.getCheckBox().setImages(R.drawable.toupiao_danxuan1, R.drawable.toupiao_danxuan2);
				} else {
					view.getCheckBox().setImages(R.drawable.toupiao_duoxuan1, R.drawable.toupiao_duoxuan2);
				}
			}
			// Like the checkbox setup above, this is applied only to newly created rows.
			view.setTitleLayoutPaddingRight(titlePaddingRight);
		} else {
			view = (UserItemView) convertView;
		}

		// 只有ContentTextUtils.HASH这一个分组时左右边距相同
		if (childrenMap != null && childrenMap.size() <= 1
				&& childrenMap.containsKey(ContentTextUtils.HASH)) {
			view.setPadding(leftPadding, 0, leftPadding, 0);
		} else {
			view.setPadding(leftPadding, 0, rightPadding, 0);
		}

		// The group's child list. This assumes onItemsLoaded has filled childrenMap.
		final List<UserItem> userItems = (List<UserItem>) getGroup(groupPosition);
		final UserItem item = userItems.get(childPosition);

		if (chooseType != null && chooseType != YoYoEnum.ChooseContactType.Relay) {

			// 锁定的，不可勾选的，没有checkbox，还要额外显示右边文字
			if (isLockedUser(item.getUsername())) {
				view.setCheckBoxVisible(false);
				view.setRightText(getRightText(item.getUsername()));
			} else {
				view.setRightText(null);
				view.setCheckBoxVisible(true);
			}

			// 已达到最大个数时，未被选中的条目都不能被勾选
			if (isLimitReached() && !checkedUsernames.contains(item.getUsername())) {
				view.getCheckBox().setCheckable(false);
			} else {
				view.getCheckBox().setCheckable(true);
			}

			// 是否已选择
			if (checkedUsernames.contains(item.getUsername())) {
				view.getCheckBox().setChecked(true);
			} else {
				view.getCheckBox().setChecked(false);
			}

			// New handlers on every bind, so a recycled row acts on its current item and
			// positions.
			view.getCheckBox().setOnNoCheckedChangeListener(new NoCheckedChangeHandler(this, item, groupPosition, childPosition));
			view.getCheckBox().setOnCheckedChangeListener(new CheckedChangeHandler(this, item, groupPosition, childPosition));
		} else {
			// The ban marker shows only when there is no checkbox. isBan is filled in by
			// BanFriendLoader.
			if (item.isBan()) {
				view.setBanViewVisible(true);
			} else {
				view.setBanViewVisible(false);
			}

			view.setAvatarClickToZone(item);
		}
		
		// Compares with the current group's size, so only its final row hides the divider.
		if (userItems.size() - 1 == childPosition) {
			// 每个组最后一项不显示分隔线
			view.setDividerLineVisible(false);
		} else {
			view.setDividerLineVisible(true);
		}

		// 昵称/备注
		view.setTitle(item.getNickname());
		view.setRemarks(item.getAlias());
		// 小徽章
		view.setBadges(item.getGender(), item.isCircleTalent(), item.getMemberGrade(), item.getPointgrade());

		// A null portrait URL gets the placeholder without calling the loader.
		loadAvatar(item.getPortraitUrl(), view.getAvatarIV());

		// 设置条目的点击监听
		view.setOnClickListener(new ItemClickHandler(this, item, groupPosition, childPosition));
		view.setOnLongClickListener(new ItemLongClickHandler(this, groupPosition, childPosition));

		return view;
	}

	/**
	 * A matching inviteUsers entry's text wins, but only when chooseType is set. Otherwise
	 * defaultRightText is used, which may be null.
	 */
	public String getRightText(String userId) {
		// Null ids get no text, even when defaultRightText is set.
		if (userId == null) {
			return null;
		}
		
		if (chooseType != null && inviteUsers != null) {
			for (InviteUserModel item : inviteUsers) {
				if (userId.equals(item.getUserId())) {
					return item.getRightString();
				}
			}
		}

		return defaultRightText;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group with no list counts as empty.
		List<UserItem> children = (List<UserItem>)this.getGroup(groupPosition);
		// The lookup goes through getGroup, so it needs a valid groupPosition within groups.
		return children == null ? 0 : children.size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		List<UserItem> children = (List<UserItem>)this.getGroup(groupPosition);
		return children == null ? null : children.get(childPosition);
	}

	@Override
	public Object getGroup(int groupPosition) {
		// Returns the group's child list, not its name. getGroups gives the names.
		if (childrenMap != null && groups != null) {
			// groups gives the display order and childrenMap gives each group's members, so both
			// must come from the same load.
			String group = groups.get(groupPosition);
			return childrenMap.get(group);
		}

		return null;
	}

	@Override
	public int getGroupCount() {
		// Uses the map size, which equals groups.size() because onItemsLoaded adds keys to both
		// together.
		return childrenMap == null ? 0 : childrenMap.size();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
			ViewGroup parent) {
		// The cast relies on the base class returning a GroupItemView.
		GroupItemView view = (GroupItemView) super.getGroupView(groupPosition, isExpanded, convertView, parent);
		// Uses the same left and right spacing as child rows, so headers line up with them.
		view.setMargins(leftPadding, rightPadding);
		return view;
	}

	public List<UserItem> getItems() {
		// Returns the stored list itself. Changes to it show up in lookups without a reload.
		return this.items;
	}

	@Override
	public List<String> getGroups() {
		// Returns the live list that the next load clears and refills.
		return groups;
	}

	@Override
	public void setResultCallback(ResultCallback selectionListener) {
		this.selectionListener = selectionListener;
	}
}
