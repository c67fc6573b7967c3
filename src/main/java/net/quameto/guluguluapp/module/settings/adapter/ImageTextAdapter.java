/*
 * Feeds a list with a single row showing one fixed drawable beside the first string of titles,
 * reusing the row through an ImageTextHolder in its tag.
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

public class ImageTextAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private String[] titles;

    /**
     * One icon means getCount is 1, so only titles[0] is ever shown and titles must not be empty.
     */
    private Integer[] icons = { R.drawable.huiyuan_bangding };
	public ImageTextAdapter(Context context, String[] titles) {
		inflater = LayoutInflater.from(context);
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return icons.length;
	}


	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageTextHolder holder = null;
		// The layout is inflated and searched once per new row; a recycled row supplies its holder
		// from the tag.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.item_img_textview_notimg_yoyo, null);
			holder = new ImageTextHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.img_setting);
			holder.title = (TextView) convertView.findViewById(R.id.tv_setting);
			convertView.setTag(holder);
		}else{
			holder = (ImageTextHolder) convertView.getTag();
		}
		holder.icon.setImageResource(icons[position]);
		holder.title.setText(titles[position]);
		return convertView;
	}
}
