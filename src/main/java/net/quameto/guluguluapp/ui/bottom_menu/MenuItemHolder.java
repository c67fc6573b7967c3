/*
 * Caches the title and icon views of one menu_item cell, so MenuItemAdapter looks them up once per
 * inflated view rather than on every bind.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import net.quameto.guluguluapp.R;

class MenuItemHolder {

	TextView title;
	ImageView icon;
	final MenuItemAdapter adapter;

	public MenuItemHolder(MenuItemAdapter adapter, View convertView) {
		super();
		this.adapter = adapter;
		title = (TextView) convertView.findViewById(R.id.txt_menu);
		icon = (ImageView) convertView.findViewById(R.id.img_menu);
	}

}
