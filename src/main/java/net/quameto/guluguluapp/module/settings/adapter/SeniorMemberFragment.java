/*
 * Puts a fixed hint line above a non-scrolling list that SeniorAdapter fills, inside the
 * activity_member_way_yoyo layout. findView finds both views and builds the adapter from the items
 * passed to setItems. bindData writes the hint, and since tipText is only set in findView,
 * bindData must come after it.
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

public class SeniorMemberFragment extends BaseFragment{
	private String[] items;
	private SeniorAdapter adapter;
	private ListViewWithoutScroll listView;
	private TextView tipText;
	
	public void setItems(String[] items) {
		this.items = items;
	}
	@Override
	protected void bindData() {
		super.bindData();
		tipText.setText("注册会员进行以下认证即可成为高级会员");
	}

	@Override
	protected void findView(View headerView) {
		super.findView(headerView);
		tipText = (TextView)headerView.findViewById(R.id.way_show);
		listView = (ListViewWithoutScroll)headerView.findViewById(R.id.way_listview);
		listView.setSelectorAble(false);
		listView.setShortFooterDividersEnabled(true);
		listView.setHeaderDividersEnabled(true);
		// The adapter uses the array present at this call, so setItems must precede findView.
		adapter = new SeniorAdapter(getActivity(), items);
		listView.setDividerLineMarinLeft(ScreenUtils.dpToPx(40));
		listView.setAdapter(adapter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_member_way_yoyo, container, false);
	}
}
