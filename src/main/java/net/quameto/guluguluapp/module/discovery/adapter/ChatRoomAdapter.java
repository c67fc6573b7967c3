/*
 * Adapter for the chat-room picker list: each row is a SelectChatRoomOrCircleItemView bound to one
 * ChatRoomItem for the given card type and source id, with room portraits loaded by one loader
 * shared by all rows.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.discovery.ui.SelectChatRoomOrCircleItemView;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 选择群聊/圈子适配器
 */
public class ChatRoomAdapter extends BaseCircleAdapter<ChatRoomItem> {
	private YoYoEnum.PrivilegeCardType cardType;
	private LoadingRoomPortrait portraitLoader;
	private String sourceId;
	private int addNumber;

	public ChatRoomAdapter(final Context context,
			final List<?> circleModels, YoYoEnum.PrivilegeCardType cardType, final String sourceId) {
		super(context, circleModels);
		this.cardType = cardType;
		this.sourceId = sourceId;
		portraitLoader = new LoadingRoomPortrait(this);
	}

	/**
	 * Takes effect only when rows are rebound, since getView copies it into each item it shows.
	 */
	public void setAddNumber(int n) {
		addNumber = n;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ChatRoomItem chatItem = list.get(position);
		SelectChatRoomOrCircleItemView v;
		if (null == convertView) {
			v = new SelectChatRoomOrCircleItemView(context);
			// Layout is applied only to new views; recycled views already carry it, as cardType is
			// fixed for the adapter's life.
			v.layout(cardType);
		} else {
			v = (SelectChatRoomOrCircleItemView) convertView;
		}
		// Writes addNumber into the item itself, so the list data changes as rows are drawn.
		chatItem.addNumberCount = addNumber;
		v.bindChatRoom(cardType, sourceId, chatItem, portraitLoader);
		return v;
	}
}
