/*
 * Shows a non-scrolling list of member privileges, each an icon with a title, in the
 * activity_member_authority_yoyo layout that onCreateView inflates. setItems stores the titles,
 * and findView later hands them to a MemberAuthorityAdapter, so setItems has to be called before
 * findView runs.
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

public class AdvancedUserFragment extends BaseFragment{
	private String[] items;
	private MemberAuthorityAdapter adapter;
	private ListViewWithoutScroll listView;
	
	/**
	 * The adapter always shows four rows and reads the titles by row index, so this array needs at
	 * least four entries.
	 */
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
		// The adapter keeps the array held at this moment, so a later setItems call does not reach
		// the list.
		adapter = new MemberAuthorityAdapter(getActivity(), items);
		listView.setShortFooterDividersEnabled(true);
		listView.setSelectorAble(false);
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
