/*
 * Binds each PrivilegeShopModel into a PrivilegeShopItemView through setPrivilegeData and reuses
 * recycled rows.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModel;
import net.quameto.guluguluapp.module.discovery.ui.PrivilegeShopItemView;

/**
 * 特权特权列表数据适配器
 */
public class PrivilegeShopListAdapter extends BaseCircleAdapter<PrivilegeShopModel> {

	/**
	 * Takes a List of any element type; getView reads every element as a PrivilegeShopModel.
	 */
	public PrivilegeShopListAdapter(Context context, List<?> circleModels) {
		super(context, circleModels);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A recycled row is reused as is; layoutDefault runs only when a new item view is built,
		// so per-row state must all be set by setPrivilegeData.
		PrivilegeShopItemView view = null;
		if (convertView == null) {
			view = new PrivilegeShopItemView(context);
			view.layoutDefault();
		} else {
			view = (PrivilegeShopItemView) convertView;
		}
		// The cast assumes every entry in the shared list is a PrivilegeShopModel; another element
		// type throws ClassCastException here.
		PrivilegeShopModel shop = list.get(position);
		view.setPrivilegeData(shop);

		return view;
	}

}
