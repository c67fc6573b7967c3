/*
 * Lists PrivilegeShopModel entries with the same PrivilegeShopItemView that MyAuthorityAdapter
 * uses, but in the compact layout, binding data through setMyPrivilegeData.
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
 * 我的特权兑换
 * 
 */
public class PrivilegeShopAdapter extends BaseCircleAdapter<PrivilegeShopModel> {

    public PrivilegeShopAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeShopItemView itemView;
        PrivilegeShopModel model = list.get(position);
        // Setup runs once per new view. Recycled views are assumed to come from this adapter and
        // to be compact already, so only their data is rebound.
        if (convertView == null) {
            itemView = new PrivilegeShopItemView(context);
            itemView.setPadding(1);
            itemView.layoutCompact();
        } else {
            itemView = (PrivilegeShopItemView) convertView;
        }
        itemView.setMyPrivilegeData(model);
        return itemView;
    }
}
