/*
 * Feeds a list with five fixed rows, each pairing a drawable from icons with the string at the
 * same index in titles, and reuses row views through a BasicPrivilegeHolder kept in each view's
 * tag.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

public class BasicPrivilegeAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] titles;

	/**
	 * These fixed icons set getCount, so titles must hold at least five entries or getView throws
	 * for the missing positions.
	 */
	private Integer[] icons = { R.drawable.huiyuanquanxian_putong, R.drawable.huiyuanquanxian_chuangjianquanzi,
			R.drawable.huiyuanquanxian_jiaruliangge, R.drawable.yuanxingchuanbai,
			R.drawable.huiyuanquanxian_huiyuanbiaoshi };

	public BasicPrivilegeAdapter(Context context, String[] titles) {
		inflater = LayoutInflater.from(context);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position rather than a data object.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BasicPrivilegeHolder holder = null;
		// Only new rows are inflated and searched for their children; recycled rows get their
		// holder back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_img_textview_notimg_yoyo, null);
			holder = new BasicPrivilegeHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_setting);
			holder.title = (TextView) convertView.findViewById(R.id.tv_setting);
			convertView.setTag(holder);
		} else {
			holder = (BasicPrivilegeHolder) convertView.getTag();
		}
		holder.icon.setImageResource(icons[position]);
		holder.title.setText(titles[position]);
		return convertView;
	}
}
