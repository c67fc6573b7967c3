/*
 * Supplies a fixed set of chat input options, each an icon button on a colored background with a
 * name. The constructor builds the entries once from a string-array resource, a matching drawable
 * list and itemColors, all paired by index. getView binds them through ChatWayViewHolder and
 * attaches a ChatWayClickListener to each icon button, which forwards presses to
 * itemClickListener.
 */
package net.quameto.guluguluapp.module.friend.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.ChatWayItem;

public class ChatWayAdapter extends BaseAdapter {
	
	/**
	 * One background color per entry, matched to the names by index.
	 */
	int[] itemColors = {0xFFF98A44, 0xFFD78DD6, 0xFF4CC2E4, 0xFFFF8E67, 0xFF52D5A5, 0xFFFF7C7C};

	private LayoutInflater inflater;
	private List<ChatWayItem> items;
	/**
	 * Package-visible so that ChatWayClickListener can read it; while it is null, presses are
	 * ignored.
	 */
	AdapterView.OnItemClickListener itemClickListener;

	public ChatWayAdapter(Context context) {
		loadItems(context);
	}
	
	private void loadItems(Context context) {
		items = new ArrayList<ChatWayItem>();
		String[] names = context.getResources().getStringArray(R.array.chat_way_names);
		int[] imgs = {R.drawable.liaotianyuansu_biaoqing, R.drawable.liaotianyuansu_tupian, R.drawable.liaotianyuansu_paizhao,
				R.drawable.liaotianyuansu_wangluotupian, R.drawable.liaotianyuansu_wangluoshiping, R.drawable.liaotianyuansu_weizhi};
		
		ChatWayItem item;
		// The names array sets the count, so it may hold at most six entries, the length of imgs
		// and itemColors; a seventh would throw ArrayIndexOutOfBoundsException.
		for (int i=0; i<names.length; i++) {
			item = new ChatWayItem(imgs[i], names[i], itemColors[i]);
			items.add(item);
		}
	}

	public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	@Override
	public int getCount() {
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions serve as ids because the list is built once in the constructor and never
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatWayViewHolder holder;
		ImageButton factoryBtn;

		if (convertView == null) {
			inflater = LayoutInflater.from(parent.getContext());
			convertView = inflater.inflate(R.layout.item_chat_way_yoyo, null);

			holder = new ChatWayViewHolder();
			holder.nameText = (TextView) convertView.findViewById(R.id.chat_way_item_name);
			holder.iconButton = (ImageButton) convertView.findViewById(R.id.chat_way_item_image);

			// The holder is stored as the tag so that recycled rows skip the findViewById lookups.
			convertView.setTag(holder);
		} else {
			holder = (ChatWayViewHolder) convertView.getTag();
		}
		
		factoryBtn = holder.iconButton;
		// Replaced on every bind so the listener always carries this row's position, even on a
		// recycled view.
		factoryBtn.setOnClickListener(new ChatWayClickListener(this, factoryBtn, position));
		
		ChatWayItem item = items.get(position);

		holder.iconButton.setBackgroundDrawable(item.getBgDrawable());
		holder.nameText.setText(item.getName());

		factoryBtn.setImageResource(item.getImageResID());

		return convertView;
	}
}
