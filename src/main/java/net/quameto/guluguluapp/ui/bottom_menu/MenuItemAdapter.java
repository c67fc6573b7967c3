/*
 * Binds BottomMenuItem data to menu_item cells for one page's GridView. Recycled views are reused
 * through a MenuItemHolder stored in each view's tag.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;

public class MenuItemAdapter extends BaseCircleAdapter<BottomMenuItem> {

	public MenuItemAdapter(Context _context, List<BottomMenuItem> _list) {
		super(_context, _list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemHolder holder = null;
		// A new view gets a holder in its tag, and a recycled one already has one, so every view
		// past this point carries a MenuItemHolder.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.menu_item, null);
			holder = new MenuItemHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (MenuItemHolder) convertView.getTag();
		}
		BottomMenuItem menuItem = list.get(position);
		holder.icon.setImageResource(menuItem.getIconRes());
		holder.title.setText(menuItem.getText());
		// A null background clears the icon's background, so a recycled cell does not keep the
		// previous item's color.
		holder.icon.setBackgroundDrawable(menuItem.getBackground());
		return convertView;
	}
}
