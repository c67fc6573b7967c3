/*
 * Shows a non-scrolling list built by ExtendedPrivilegeAdapter from the strings given to setItems,
 * in the activity_member_authority_yoyo layout. The adapter is created in findView from whatever
 * items holds at that point, so setItems has to be called before findView. bindData,
 * onActivityCreated and setListener only defer to BaseFragment.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.util.ScreenUtils;

public class NormalUserFragment extends BaseFragment{
	private String[] items;
	private ExtendedPrivilegeAdapter adapter;
	private ListViewWithoutScroll listView;
	
	public void setItems(String[] items) {
		this.items = items;
	}
	
	@Override
	protected void bindData() {
		super.bindData();
	}

	@Override
	protected void findView(View headerView) {
		super.findView(headerView);
		listView = (ListViewWithoutScroll)headerView.findViewById(R.id.member_authority_listview);
		// A later setItems call replaces the field but not the array this adapter already holds.
		adapter = new ExtendedPrivilegeAdapter(getActivity(), items);
		listView.setSelectorAble(false);
		listView.setShortFooterDividersEnabled(true);
		// The divider line is offset 35 dp, converted to pixels, from the left.
		listView.setDividerLineMarinLeft(ScreenUtils.dpToPx(35));
		listView.setAdapter(adapter);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_member_authority_yoyo, container, false);
	}

	@Override
	protected void setListener() {
		super.setListener();
	}

}
