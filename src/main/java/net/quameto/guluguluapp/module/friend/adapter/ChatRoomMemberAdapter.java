/*
 * Binds a list of chat rooms to UserItemView rows, each with the room name, a member count, a ban
 * marker, a portrait and either a selection checkbox or a right-hand action button. setData and
 * setListState feed rooms and state into refresh, which recomputes listState and redraws. getView
 * reads listState to pick the button label, and ChatRoomMemberClickListener reads the same
 * package-visible listState and actionListener to choose which callback a press fires. Checkboxes
 * appear only for a non-Relay choose type and buttons only when no choose type is given, so a row
 * never shows both.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.ui.UserItemView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ChatRoomMemberAdapter extends BaseListAdapter<ChatRoomItem> {

	/**
	 * Null selects button mode, Relay shows neither checkboxes nor buttons, and any other value
	 * shows checkboxes; it is set only in the constructor.
	 */
	private YoYoEnum.ChooseContactType chooseType;

	/** 群成员人数字符串格式。 */
	private String memberCountFormat = "%d人群";
	/**
	 * Must stay declared above rightButtonTexts, because that array's initializer reads it in
	 * declaration order.
	 */
	private String overLimitText = "超限";

	/** 各列表状态下右侧按钮的文本。 */
	private String[] rightButtonTexts = { overLimitText, "解除限制", "退出" };

	/** 列表状态：0 默认、1 解除限制、2 退出。 */
	int listState;

	/** 聊天室上限人数。 */
	private int memberLimit;

	/**
	 * Converted to pixels once per adapter and applied only to newly created rows, so recycled
	 * rows keep the padding they already have.
	 */
	private int itemPadding = ScreenUtils.dpToPx(15.0F);

	/**
	 * Package-visible, like listState, because ChatRoomMemberClickListener reads both on a press;
	 * while it is null, presses do nothing.
	 */
	OnRoomItemActionListener actionListener;

	/** 动态加载聊天室头像。 */
	private LoadingRoomPortrait portraitLoader;

	/**
	 * 聊天室列表适配器。
	 * 
	 * @param ct
	 *            选择聊天室的类型。
	 */
	public ChatRoomMemberAdapter(YoYoEnum.ChooseContactType ct) {
		this.chooseType = ct;
		this.portraitLoader = new LoadingRoomPortrait(this);
	}

	public ChatRoomMemberAdapter() {
		// No choose type means button mode.
		this(null);
	}

	/**
	 * 刷新状态。
	 */
	public void refresh() {
		// State 2 is kept as set; any other state is recomputed from memberLimit once there are
		// rooms. For example, setListState(1) with memberLimit 0 and three rooms ends in state 0,
		// while with no rooms the given state stands.
		if (listState != 2) {
			if (items != null && items.size() != 0) {
				listState = memberLimit > 0 ? 1 : 0;
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 设置列表状态并刷新。
	 * 
	 * @param state
	 *            列表状态
	 */
	public void setListState(int state) {
		listState = state;
		refresh();
	}

	/**
	 * 设置聊天室数据并刷新。
	 * 
	 * @param memberLimit
	 *            上限人数，-1 表示不修改
	 * @param model
	 *            数据
	 */
	public void setData(int memberLimit, List<ChatRoomItem> model) {
		// -1 keeps the previous limit; any limit of 0 or less makes refresh pick state 0.
		if (memberLimit != -1) {
			this.memberLimit = memberLimit;
		}

		// The caller's list is kept by reference, so removeRoom later removes entries from that
		// same list.
		this.items = model;
		refresh();
	}

	/**
	 * 移除头像状态。
	 * 
	 * @param chatRoomId
	 *            聊天室ID
	 */
	public void removePortraitState(String chatRoomId) {
		if (portraitLoader != null && chatRoomId != null) {
			portraitLoader.removeState(chatRoomId);
		}
	}

	public void setActionListener(OnRoomItemActionListener listener) {
		actionListener = listener;
	}

	/**
	 * 获取聊天室列表状态。
	 * 
	 * @return 列表状态
	 */
	public int getListState() {
		return listState;
	}

	/**
	 * 根据聊天室ID获取聊天室数据。
	 */
	@Override
	public Object findItem(String id) {
		// Linear scan that returns the first room with a matching id, or null when the id or the
		// list is null or nothing matches.
		if (id == null || items == null) {
			return null;
		}

		ChatRoomItem item = null;

		for (ChatRoomItem room : items) {
			if (id.equals(room.getRoomId())) {
				item = room;
				break;
			}
		}

		return item;
	}

	/**
	 * 根据列表项位置获取聊天室ID。
	 */
	@Override
	public String getKeyAt(int position) {
		// Throws if items is null or position is out of range.
		ChatRoomItem item = items.get(position);

		return item != null ? item.getRoomId() : null;
	}

	public List<ChatRoomItem> getRoomItems() {
		return items;
	}

	/**
	 * 设置聊天室解除限制。
	 * 
	 * @param id
	 *            聊天室ID
	 */
	public void clearLimit(String id) {
		// Only the first matching room is cleared, and refresh runs even when none matched.
		if (items != null && id != null) {
			for (ChatRoomItem item : items) {
				if (id.equals(item.getRoomId())) {
					item.setIsLimited(0);
					break;
				}
			}
		}

		refresh();
	}

	public void removeRoom(String id) {
		ChatRoomItem roomItem = null;

		if (items != null && id != null) {
			for (ChatRoomItem room : items) {
				if (id.equals(room.getRoomId())) {
					roomItem = room;
					break;
				}
			}
		}

		// The list is redrawn only when a room was actually removed.
		if (roomItem != null) {
			items.remove(roomItem);
			notifyDataSetChanged();
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserItemView uiv;
		if (convertView == null) {
			uiv = new UserItemView(parent.getContext());
			// Fixed when the row is created, which holds because chooseType never changes after
			// construction.
			uiv.setCheckBoxVisible(chooseType == null || chooseType == YoYoEnum.ChooseContactType.Relay ? false : true);
			uiv.setPadding(itemPadding, uiv.getPaddingTop(), itemPadding, uiv.getPaddingBottom());
		} else {
			uiv = (UserItemView) convertView;
		}

		ChatRoomItem item = items.get(position);
		String jid = item.getRoomId();

		uiv.setTitle(item.getNickName());
		// With memberCountFormat, a count of 12 renders as "12人群".
		uiv.setSecondLineText(String.format(memberCountFormat, item.getRoomMemberCount()));
		uiv.setBanViewVisible(item.isBan());

		if (chooseType == null) {
			// The button shows for a limited room in any state and for every room in state 2;
			// listState must be 0, 1 or 2 here because it indexes rightButtonTexts.
			boolean isUnableStateVisible = item.isLimited() || listState == 2;
			// The button is created lazily on the first bind that needs it and reused after that.
			if (isUnableStateVisible && uiv.getRightBtn() == null) {
				uiv.showRightButton(1, rightButtonTexts[listState]);
			}

			// Visibility and label are reset on every bind because a recycled row may still carry
			// the previous room's button.
			uiv.setRightButtonVisible(isUnableStateVisible);
			uiv.setRightButtonText(rightButtonTexts[listState]);

			if (isUnableStateVisible) {
				// A fresh listener per bind captures this row's room, so a recycled row never acts
				// on the room it showed before.
				uiv.getRightBtn().setOnClickListener(new ChatRoomMemberClickListener(this, item));
			}
		}

		// Portrait errors are printed and caught so that the rest of the row still binds.
		try {
			portraitLoader.load(uiv.getAvatarIV(), jid, true);

			LoadingRoomPortrait.setDrawableByGroupChatType(uiv.getTitleTV(), jid);
		} catch (Throwable e) {
			e.printStackTrace();
		}

		// Same condition as the checkbox visibility above, so only visible checkboxes are bound.
		if (chooseType != null && chooseType != YoYoEnum.ChooseContactType.Relay) {
			bindCheckBox(uiv.getCheckBox(), position, jid);
		}

		return uiv;
	}
}
