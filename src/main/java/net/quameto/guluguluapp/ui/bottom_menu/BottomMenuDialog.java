/*
 * Shows a BottomMenu in a dialog pinned to the bottom of the screen, at full display width and a
 * fixed height. Tapping outside the dialog closes it. Data and listener calls are forwarded
 * unchanged to the menu.
 */
package net.quameto.guluguluapp.ui.bottom_menu;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.ScreenUtils;

public class BottomMenuDialog extends Dialog {

	private DisplayMetrics displayMetrics;
	private BottomMenu bottomMenu;

	public BottomMenuDialog(Context context) {
		super(context, R.style.common_dialog);
		setContentView(R.layout.dialog_bottom_menu_yoyo);
		// Must follow setContentView, since initDialog looks up the menu view in that layout.
		initDialog();
	}

	private void initDialog() {
		// The layout's menu_container view must be a BottomMenu.
		bottomMenu = ((BottomMenu) findViewById(R.id.menu_container));
		displayMetrics = getContext().getResources().getDisplayMetrics();
		setCanceledOnTouchOutside(true);
		android.view.WindowManager.LayoutParams layoutParams = getWindow()
				.getAttributes();
		layoutParams.width = displayMetrics.widthPixels;
		layoutParams.gravity = Gravity.BOTTOM;
		// Fixed height of 315 dp, converted to pixels.
		layoutParams.height = ScreenUtils.dpToPx(315.0F);
		getWindow().setAttributes(layoutParams);
		getWindow().setWindowAnimations(R.style.dialog_anim);
	}

	public void setCancelListener(View.OnClickListener listener) {
		bottomMenu.setCancelListener(listener);
	}

	public void setMenuData(List<BottomMenuItem> menuItems) {
		// BottomMenu.setMenuData builds the pages; updateItems refills them afterwards.
		bottomMenu.setMenuData(menuItems);
	}

	public void setMenuListener(BottomMenuItemListener listener) {
		bottomMenu.setMenuListener(listener);
	}

	public void updateItems(List<BottomMenuItem> menuItems) {
		bottomMenu.updateItems(menuItems);
	}
}
