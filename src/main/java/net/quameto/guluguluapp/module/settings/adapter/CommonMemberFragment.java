/*
 * Shows a fixed hint line above a non-scrolling list that ImageTextAdapter renders, inside the
 * activity_member_way_yoyo layout. findView looks up both views and builds the adapter from the
 * items given to setItems. bindData then writes the hint, and because only findView assigns
 * tipText, findView has to run first.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.ScreenUtils;

public class CommonMemberFragment extends BaseFragment{
	private String[] items;
	private ImageTextAdapter adapter;
	private ListViewWithoutScroll listView;
	private TextView tipText;
	
	public void setItems(String[] items) {
		this.items = items;
	}
	@Override
	protected void bindData() {
		super.bindData();
		tipText.setText("体验用户绑定手机即可成为注册会员");
	}

	@Override
	protected void findView(View headerView) {
		super.findView(headerView);
		tipText = (TextView)headerView.findViewById(R.id.way_show);
		listView = (ListViewWithoutScroll)headerView.findViewById(R.id.way_listview);
		listView.setSelectorAble(false);
		listView.setShortFooterDividersEnabled(true);
		listView.setHeaderDividersEnabled(true);
		// The adapter gets the array held now, so setItems must come before findView.
		adapter = new ImageTextAdapter(getActivity(), items);
		listView.setDividerLineMarinLeft(ScreenUtils.dpToPx(40));
		listView.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_member_way_yoyo, container, false);
	}
}
