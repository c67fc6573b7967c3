/*
 * Shows a strip of avatars for the members picked so far; an item may be a UserItem, a
 * ChatRoomItem or a SelectedItem. Items are matched by id: user name, room id or uuid. addItem
 * skips duplicates, and removeItemById deletes by id across all three kinds. Every data change
 * goes through the overridden notifyDataSetChanged, which also reports the new count to the
 * MemberCountListener. Room and group-chat avatars come from LoadingRoomPortrait.getBitmapById;
 * user avatars are loaded by URL.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.ChatRoomItem;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class SelectedMemberAdapter extends BaseAdapter {

	private MemberCountListener listener;

	/**
	 * At -1 new rows inflate the small layout, and at any other value the large one. The value
	 * only affects rows created from then on.
	 */
	private int selectedIndex = -1;

	private List<Object> items;

	public SelectedMemberAdapter(List<Object> items) {
		this.items = items;
	}

	/**
	 * Returns the first item of any of the three kinds whose id equals userId, or null. Callers
	 * ensure that items is not null before calling.
	 */
	private Object findItemById(String userId) {
		if (userId != null) {
			for (Object element : items) {
				if ((element instanceof UserItem && userId.equals(((UserItem) element).getUsername()))
						|| (element instanceof ChatRoomItem && userId.equals(((ChatRoomItem) element).getRoomId()))
						|| (element instanceof SelectedItem && userId.equals(((SelectedItem) element).getUuid()))) {
					return element;
				}
			}
		}
		return null;
	}

	public List<Object> getItems() {
		return items;
	}

	/**
	 * Null items are ignored. Items of any other type get no id, so they are added without a
	 * duplicate check.
	 */
	public void addItem(Object item) {
		if (item != null) {
			if (items == null) {
				items = new ArrayList<Object>();
			}
			Object tmp = null;
			if (item instanceof UserItem) {
				tmp = findItemById(((UserItem) item).getUsername());
			} else if (item instanceof ChatRoomItem) {
				tmp = findItemById(((ChatRoomItem) item).getRoomId());
			} else if (item instanceof SelectedItem) {
				tmp = findItemById(((SelectedItem) item).getUuid());
			}
			// Only a new id changes the list, so adding a duplicate neither refreshes the strip
			// nor notifies the listener.
			if (tmp == null) {
				items.add(item);
				notifyDataSetChanged();
			}
		}
	}

	public void removeItemById(String userId) {
		if (userId != null && items != null) {
			Object tmp = findItemById(userId);
			if (tmp != null) {
				items.remove(tmp);
			}
			// Refreshes and reports the count even when nothing matched.
			notifyDataSetChanged();
		}
	}

	public void setCountListener(MemberCountListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SelectedMemberViewHolder holder;
		if (convertView == null) {
			if (selectedIndex == -1) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_member_small_yoyo, null);
			} else {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						R.layout.item_member_large_yoyo, null);
			}
			holder = new SelectedMemberViewHolder();
			holder.avatarIV = (ImageView) convertView
					.findViewById(R.id.choose_contact_member_item_iv);
			convertView.setTag(holder);
		} else {
			holder = (SelectedMemberViewHolder) convertView.getTag();
		}

		Object item = items.get(position);
		if (item instanceof UserItem) {
			MultimediaUtil.loadImage(((UserItem) item).getPortraitUrl(),
					holder.avatarIV, R.drawable.quanziyonghu_xiao);
		} else if (item instanceof ChatRoomItem) {
			Bitmap bitmap = LoadingRoomPortrait
					.getBitmapById(((ChatRoomItem) item).getRoomId());
			if (bitmap != null) {
				holder.avatarIV.setImageBitmap(bitmap);
			} else {
				holder.avatarIV.setImageResource(R.drawable.quanziyonghu_xiao);
			}
		} else if (item instanceof SelectedItem) {
			SelectedItem tmp = (SelectedItem) item;
			// A group-chat SelectedItem uses its uuid as the room id to look up the portrait
			// bitmap. Any other SelectedItem loads its portrait URL.
			if (tmp.isGroupChat()) {
				Bitmap bitmap = LoadingRoomPortrait
						.getBitmapById(((SelectedItem) item).getUuid());
				if (bitmap != null) {
					holder.avatarIV.setImageBitmap(bitmap);
				} else {
					holder.avatarIV
							.setImageResource(R.drawable.quanziyonghu_xiao);
				}
			} else {
				MultimediaUtil.loadImage(tmp.getPortraitUrl(), holder.avatarIV,
						R.drawable.quanziyonghu_xiao);
			}
		}
		return convertView;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// The count is reported after every refresh, including those from addItem and
		// removeItemById. Nothing is reported while items is null.
		if (listener != null && items != null) {
			listener.onCountChanged(items.size());
		}
	}

}
