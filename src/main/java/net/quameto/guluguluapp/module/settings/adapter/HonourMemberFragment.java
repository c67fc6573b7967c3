/*
 * Shows the static activity_honour_member_way layout; bindData and findView only call up to
 * BaseFragment, so the page binds no data of its own.
 */
package net.quameto.guluguluapp.module.settings.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;

public class HonourMemberFragment extends BaseFragment{
	
	@Override
	protected void bindData() {
		super.bindData();
	}

	@Override
	protected void findView(View headerView) {
		super.findView(headerView);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_honour_member_way, container, false);
	}
}
