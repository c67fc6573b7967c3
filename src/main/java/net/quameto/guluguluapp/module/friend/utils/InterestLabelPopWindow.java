/*
 * Builds a popup holding one white four-column GridView. The caller supplies the adapter and, when
 * the row count changes, a pixel height through setContentViewHeight. show pins the popup to the
 * bottom of the owning activity's window.
 */
package net.quameto.guluguluapp.module.friend.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.PopupWindow;

/**
 * 底部弹出的已选兴趣标签窗口：四列的 GridView，高度由调用方按行数设置。
 */
public class InterestLabelPopWindow extends PopupWindow {

	private final Context context;
	private final GridView gridView;

	public InterestLabelPopWindow(Context context) {
		super(context);
		this.context = context;
		gridView = new GridView(context);
		gridView.setNumColumns(4);
		// Stretching the column width lets the four columns share the full popup width.
		gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		gridView.setBackgroundColor(Color.WHITE);
		setContentView(gridView);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable and outside-touchable with a transparent background, so a tap outside the grid
		// dismisses the popup and no backdrop is drawn.
		setFocusable(true);
		setOutsideTouchable(true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
	}

	public GridView getGridView() {
		return gridView;
	}

	public void setAdapter(ListAdapter adapter) {
		gridView.setAdapter(adapter);
	}

	public void setContentViewHeight(int height) {
		// setHeight alone only affects the next show, so a visible popup is also resized in place
		// with update.
		setHeight(height);
		if (isShowing()) {
			update(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
	}

	/**
	 * 显示在屏幕底部；context 须为 Activity。
	 */
	public void show() {
		// With a non-activity context show does nothing, because the anchor decor view comes from
		// the activity window.
		if (context instanceof Activity) {
			showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
		}
	}
}
