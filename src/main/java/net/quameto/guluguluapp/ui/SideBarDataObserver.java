/*
 * Keeps a SideBar's index labels in step with an adapter. On each data change it passes the
 * adapter's current group list to setIndexLabels, and a null list is skipped.
 */
package net.quameto.guluguluapp.ui;

import android.database.DataSetObserver;

import java.util.List;

import net.quameto.guluguluapp.module.circle.adapter.BaseCircleGroupAdapter;

class SideBarDataObserver extends DataSetObserver {
	final SideBar sideBar;
	final BaseCircleGroupAdapter adapter;

	SideBarDataObserver(SideBar sideBar, BaseCircleGroupAdapter adapter) {
		super();
		this.sideBar = sideBar;
		this.adapter = adapter;
	}

	@Override
	public void onChanged() {
		List list = adapter.getGroups();
		if (list != null) {
			sideBar.setIndexLabels(list);
		}
	}
}
