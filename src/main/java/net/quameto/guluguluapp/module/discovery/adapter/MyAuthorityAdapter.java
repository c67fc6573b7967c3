/*
 * Shows MyAuthorityModel entries as PrivilegeShopItemView rows in the button layout. New views get
 * their padding and layout once; recycled ones only get fresh data through setMyAuthorityData.
 */
package net.quameto.guluguluapp.module.discovery.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.discovery.been.MyAuthorityModel;
import net.quameto.guluguluapp.module.discovery.ui.PrivilegeShopItemView;

public class MyAuthorityAdapter extends BaseCircleAdapter<MyAuthorityModel> {

    public MyAuthorityAdapter(Context context, List<?> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivilegeShopItemView itemView;
        MyAuthorityModel model = list.get(position);
        // Padding and layoutButton run only for new views. A recycled convertView is assumed to
        // have been set up by this adapter already.
        if (convertView == null) {
            itemView = new PrivilegeShopItemView(context);
            itemView.setPadding(1);
            itemView.layoutButton();
        } else {
            itemView = (PrivilegeShopItemView) convertView;
        }
        itemView.setMyAuthorityData(model);
        return itemView;
    }
}
