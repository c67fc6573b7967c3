/*
 * Expandable list adapter for managing circle members: groups holds the group titles, and
 * childrenMap maps each title to its members. bindChildView chooses each row's right-hand button
 * from the viewer's memberType and the row member's memberType. Pressing the button runs a
 * MemberActionClickListener, which binds the adapter's CircleOperator to this adapter's handler.
 * Messages arriving on that handler reach dispatchMessage. It updates the model, moves members
 * between the manager and members groups, drops groups left empty, notifies listeners and redraws.
 */
package net.quameto.guluguluapp.module.manager;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleMemberManageModel;
import net.quameto.guluguluapp.module.circle.ui.GroupItemView;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CircleMemberManageAdapter extends
		BaseCircleGroupAdapter<CircleMemberManageModel> {

	/**
	 * Shared action list for the popup menu; MemberActionClickListener creates it lazily and
	 * clears it before each menu.
	 */
	List<Integer> menuActions;

	private OnManageActionListener changeListener;

	private OnManageSelectListener actionListener;
	/**
	 * Read by MemberActionClickListener to pick the PUBLIC or PRIVATE menu actions.
	 */
	int circleType = YoYoEnum.CircleType.PUBLIC.value;

	int memberType;

	String searchKeyword;


	/**
	 * Read once from resources so dispatchMessage can find, create and drop the members group by
	 * this key.
	 */
	private String membersGroupName;

	/**
	 * Keeps the given list and map references, so dispatchMessage's changes act on those same
	 * objects.
	 */
	public CircleMemberManageAdapter(Context context, int circleType,
			int memberType, String searchkey, List<String> groups,
			HashMap<String, List<CircleMemberManageModel>> children) {
		super(context);
		this.circleType = circleType;
		this.searchKeyword = searchkey;
		this.memberType = memberType;
		this.groups = groups;
		this.childrenMap = children;
		this.membersGroupName = ContentTextUtils
				.getStringById(R.string.gulu_members);
		
	}
	
/**
 * Fills a row with avatar, names, a profile click, the divider and the right button. For a Master
 * or FieldWorkMaster viewer, a Master row gets action 1, a Manager row gets action 6, a
 * FieldWorkMaster row gets none and any other row gets action 40. For any other viewer, only the
 * current user's own Manager row gets action 41, ordinary rows get action 40, and masters and
 * applicants get none.
 */
private void bindChildView(final int groupPosition, final int childPosition,
			UserItemView itemView) {
		final CircleMemberManageModel child = childrenMap.get(groups.get(groupPosition)).get(
				childPosition);
		itemView.setOnClickListener(new MemberClickListener(this,child));
		itemView.setAvatar(child.portraitUrl);
		itemView.setUserName(child.getUsername());
		itemView.setTitle(child.nickname);
		
		itemView.addRightContainerWithButton();
		// Rows are recycled, so both branches set divider visibility explicitly; only the group's
		// last row hides it.
		if (getChildrenCount(groupPosition) - 1 == childPosition) {
			itemView.setDividerLineVisible(View.GONE);
		} else {
			itemView.showDividerLine();
			itemView.setDividerLineVisible(View.VISIBLE);
		}
		itemView.setSecondLineText(child.getSecondText(memberType));
		
		if (memberType == YoYoEnum.CircleMemberType.Master.value
                || memberType == YoYoEnum.CircleMemberType.FieldWorkMaster
                .value) {
			itemView.getRightView().setVisibility(View.VISIBLE);
			if (child.memberType == YoYoEnum.CircleMemberType.Master.value) {
				itemView.showRightButton(1, "退休");
				itemView.getRightView().setOnClickListener(
						new MemberActionClickListener(this,childPosition, groupPosition, 1));
			} else if (child.memberType == YoYoEnum.CircleMemberType.FieldWorkMaster
					.value) {
				itemView.getRightView().setVisibility(View.GONE);
			} else if (child.memberType == YoYoEnum.CircleMemberType.Manager
					.value) {
				itemView.showRightButton(1, "撤销");
				itemView.getRightView().setOnClickListener(
						new MemberActionClickListener(this,childPosition, groupPosition, 6));
			} else {
				itemView.getRightView().setOnClickListener(
						new MemberActionClickListener(this,childPosition, groupPosition, 40));
				itemView.showRightButton(0, "");
			}

		} else {
            if (child.memberType != YoYoEnum.CircleMemberType.Master
                    .value
                    && child.memberType != YoYoEnum.CircleMemberType.FieldWorkMaster.value) {
				if (child.memberType == YoYoEnum.CircleMemberType.Manager
						.value) {
					if (XmppUtils.getCurrentUserName()
							.equals(child.getUsername())) {
						itemView.showRightButton(1, "辞职");
						itemView.getRightView().setVisibility(View.VISIBLE);
						itemView.getRightView().setOnClickListener(
								new MemberActionClickListener(this,childPosition,
										groupPosition, 41));
						
					}else{
						if(itemView.getRightView() != null){
							itemView.getRightView().setVisibility(View.GONE);
						}
					}
				} else if (child.memberType == YoYoEnum.CircleMemberType.ApplyManager
						.value) {
					itemView.getRightView().setVisibility(View.GONE);
				} else {
					itemView.showRightButton(0, "");
					itemView.getRightView().setVisibility(View.VISIBLE);
					itemView.getRightView().setOnClickListener(
							new MemberActionClickListener(this,childPosition, groupPosition, 40));
				}
			} else {
				itemView.getRightView().setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Applies a member action's result carried in msg. Only when arg2 is 1 is the member looked up
	 * by the Bundle's "id"; if no member is found the method returns before the listeners or the
	 * redraw. Otherwise msg.what selects the change and the action listener is told. With any
	 * other arg2, only the change listener and the redraw run.
	 */
	public static void dispatchMessage(CircleMemberManageAdapter adapter,
			Message msg) {
		CircleMemberManageModel member = null;
		if (msg.arg2 == 1) {
			member = adapter.findMember(((Bundle) msg.obj)
					.getString("id"));
			if (member == null) {
				return;
			}
			switch (msg.what) {
			// Code 4 clears the silence flag and code 5 sets it; the popup menu later reads it
			// through getIsSilince().
			case 4:
				member.setIsSilince(0);
				break;

			case 5:
				member.setIsSilince(1);
				break;
			case 7:
				adapter.removeMember(member);
				// Drops the members group once it is present and empty.
				if (adapter.childrenMap.get(adapter.membersGroupName) != null
						&& adapter.childrenMap.get(adapter.membersGroupName).size() == 0) {
					adapter.removeMembersGroup();
				}
				break;
			// Code 2 moves the member into the manager group, appending that group if it is
			// absent. It then drops the applicants or members group if either was emptied.
			case 2:
				// memberType changes before removal; removeMember matches by identity, so the
				// object is still found.
				member.memberType = YoYoEnum.CircleMemberType.Manager.value;
				adapter.removeMember(member);
				List<CircleMemberManageModel> managers = adapter.childrenMap.get(adapter.context
						.getResources().getString(R.string.manager_group));
				if (managers != null) {
					managers.add(member);

				} else {
					managers = new ArrayList<CircleMemberManageModel>();
					managers.add(member);
					adapter.groups.add(adapter.context.getResources().getString(
							R.string.manager_group));
					adapter.childrenMap.put(adapter.context.getResources().getString(
							R.string.manager_group), managers);
				}
				if (adapter.groups.contains(adapter.context
						.getString(R.string.gulu_manager_apply_people))
						&& adapter.childrenMap
                        .get(adapter.context
                                .getString(R.string.gulu_manager_apply_people))
                        .size() == 0) {
					adapter.removeApplyGroup();
				}
				if (adapter.groups.contains(adapter.membersGroupName)
						&& adapter.childrenMap.get(adapter.membersGroupName).size() == 0) {
					adapter.removeMembersGroup();
				}
				break;
			// Codes 6 and 42 demote the member into the members group, creating it if needed, then
			// drop an emptied applicants or manager group.
			case 6:
			case 42:
				member.memberType = YoYoEnum.CircleMemberType.Member.value;
				adapter.removeMember(member);
				List<CircleMemberManageModel> members = adapter.childrenMap.get(adapter.membersGroupName);
				if (members != null) {
					members.add(member);
				} else {
					members = new ArrayList<CircleMemberManageModel>();
					members.add(member);
					adapter.groups.add(adapter.membersGroupName);
					adapter.childrenMap
							.put(adapter.membersGroupName, members);
				}
				if (adapter.groups.contains(adapter.context
						.getString(R.string.gulu_manager_apply_people))
						&& adapter.childrenMap
                        .get(adapter.context
                                .getString(R.string.gulu_manager_apply_people))
                        .size() == 0) {
					adapter.removeApplyGroup();
				}
				if (adapter.groups.contains(adapter.context
						.getString(R.string.manager_group))
						&& adapter.childrenMap.get(
								adapter.context.getString(R.string.manager_group))
								.size() == 0) {
					adapter.removeManagerGroup();
				}
				break;
			// Code 41 only restarts the main activity; the listeners and redraw still follow.
			case 41:
				ActivityLauncher.restartMainActivity(adapter.context, false);
				break;
			default:
				break;
			}
			if (adapter.actionListener != null) {
				adapter.actionListener.onManageSelect(msg.what, member.getUsername());
			}
		}

		if (adapter.changeListener != null) {
			adapter.changeListener.onManageAction();
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Searches groups in order and compares the given string with userId; the first match is
	 * returned, or null when no group holds it.
	 */
	private CircleMemberManageModel findMember(String username) {
		for (int i = 0, icount = groups.size(); i < icount; i++) {
			List<CircleMemberManageModel> children = childrenMap.get(groups.get(i));
			if (children != null) {
				for (int j = 0, jcount = children.size(); j < jcount; j++) {
					if (children.get(j).userId.equals(username)) {
						return children.get(j);
					}
				}
			}
		}
		return null;
	}

	/**
	 * Removes the first entry that is this exact object, returning at once so the cached loop
	 * count is never passed.
	 */
	private void removeMember(CircleMemberManageModel member) {
		for (int i = 0, icount = groups.size(); i < icount; i++) {
			List<CircleMemberManageModel> children = childrenMap.get(groups.get(i));
			if (children != null) {
				for (int j = 0, jcount = children.size(); j < jcount; j++) {
					if (children.get(j) == member) {
						children.remove(member);
						return;
					}
				}
			}
		}
	}

	/**
	 * Removes the title from groups and its list from childrenMap together, keeping both in step.
	 */
	private void removeManagerGroup() {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).equals(context.getString(R.string.manager_group))) {
				groups.remove(i);
				childrenMap.remove(context.getString(R.string.manager_group));
				break;
			}
		}
	}

	private void removeApplyGroup() {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).equals(
					context.getString(R.string.gulu_manager_apply_people))) {
				groups.remove(i);
				childrenMap.remove(context
						.getString(R.string.gulu_manager_apply_people));
				break;
			}
		}
	}

	private void removeMembersGroup() {
		for (int i = 0; i < groups.size(); i++) {
			if (groups.get(i).equals(membersGroupName)) {
				groups.remove(i);
				childrenMap.remove(membersGroupName);
				break;
			}
		}
	}

	public void setChangeListener(OnManageActionListener l) {
		changeListener = l;
	}

	public void setActionListener(OnManageSelectListener l) {
		actionListener = l;
	}

	@Override
	public void initGroups(List<CircleMemberManageModel> data) {
		super.initGroups(data);
	}

	public void setCircleType(int circleType) {
		this.circleType = circleType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	/**
	 * Given to the CircleOperator on each action click; messages it receives drive
	 * dispatchMessage.
	 */
	final MemberManageHandler handler = new MemberManageHandler(this);


	/**
	 * A new row gets 15 dp side padding once; a recycled convertView is rebound as is, so
	 * bindChildView must reset every state it changes.
	 */
	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		UserItemView itemView;
		if (convertView == null) {
			itemView = new UserItemView(context);
			itemView.setPadding(ScreenUtils.dpToPx(15.0F),0,ScreenUtils.dpToPx(15.0F),0);
			itemView.showDividerLine();
		} else {
			itemView = (UserItemView) convertView;
		}
		bindChildView(groupPosition, childPosition, itemView);
		
		return itemView;
		
	}

	/**
	 * Reuses the base group view, cast to GroupItemView, and sets 15 dp margins on it.
	 */
	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupItemView groupView = (GroupItemView) super.getGroupView(
				groupPosition, isExpanded, convertView, parent);
		groupView.setMargins(ScreenUtils.dpToPx(15.0F), ScreenUtils.dpToPx(15.0F));
		return groupView;
	}

}
