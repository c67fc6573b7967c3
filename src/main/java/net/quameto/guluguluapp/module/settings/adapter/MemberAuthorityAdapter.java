/*
 * Adapts a fixed set of four privilege icons to list rows, pairing icons[i] with titles[i]. Rows
 * are recycled through a SettingItemHolder stored as the view's tag, so only newly inflated rows
 * look up their child views.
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

public class MemberAuthorityAdapter extends BaseAdapter{
	private LayoutInflater inflater;
	private String[] titles;
	
	private Integer[] icons = new Integer[]{
		R.drawable.huiyuanquanxian_gaoji,
		R.drawable.huiyuanquanxian_jiasu,
		R.drawable.huiyuanquanxian_huiyuanbiaoshi,
		R.drawable.rongyu_biaoqing
	};
	
	public MemberAuthorityAdapter(Context context,String[] titles){
		inflater = LayoutInflater.from(context);
		this.titles = titles;
	}

	/**
	 * The row count comes from icons, not titles. Extra titles are never shown, and a titles array
	 * with fewer than four entries throws ArrayIndexOutOfBoundsException in getView.
	 */
	@Override
	public int getCount() {
		return icons.length;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than a title or icon.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SettingItemHolder holder;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_img_textview_notimg_yoyo, null);
			holder = new SettingItemHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_setting);
			holder.title = (TextView) convertView.findViewById(R.id.tv_setting);
			convertView.setTag(holder);
		}else{
			holder = (SettingItemHolder)convertView.getTag();
		}
		holder.icon.setImageResource(icons[position]);
		holder.title.setText(titles[position]);
		return convertView;
	}
}
