/*
 * Dialog holding a grid of interest items backed by an InterestAdapter. setInterests gives the
 * items and the checked selection to the adapter and then shows the dialog. An
 * InterestGridObserver registered on the adapter resizes the white rounded container between two
 * preset heights whenever the item count changes.
 */
package net.quameto.guluguluapp.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.adapter.InterestAdapter;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class InterestEditDialog extends Dialog {
	/**
	 * Container heights in pixels, read by InterestGridObserver: 371 dp for more than nine items
	 * and 280 dp otherwise.
	 */
	int expandedHeight;
	int collapsedHeight;
	InterestAdapter adapter;
	private GridView gridView;

	public InterestEditDialog(Context context) {
		super(context, R.style.common_dialog);
		expandedHeight = ScreenUtils.dpToPx(371.0F);
		collapsedHeight = ScreenUtils.dpToPx(280.0F);
		initView();
	}

	@SuppressWarnings("deprecation")
	private void initView() {
		setContentView(R.layout.edit_interest_dialog);
		View container = findViewById(R.id.add_interenst_layout);
		container.setBackgroundDrawable(DrawableUtil.createShapeDrawable(Color.WHITE, DrawableUtil.cornerRadiusPx));
		gridView = (GridView) findViewById(R.id.interest_gridView);
		adapter = new InterestAdapter(2);
		// The observer is registered before the adapter is attached, so it is already in place
		// when setInterests fills in the data.
		adapter.registerDataSetObserver(new InterestGridObserver(this,
				container));
		gridView.setAdapter(adapter);
	}

	public GridView getGridView() {
		return gridView;
	}

	public InterestItem getItem(int position) {
		return (InterestItem) adapter.getItem(position);
	}

	public void setInterests(List<InterestItem> items,
			ArrayList<InterestItem> checked) {
		adapter.setItemsAndSelection(items, checked);
		show();
	}

	public InterestAdapter getAdapter() {
		return adapter;
	}
}
