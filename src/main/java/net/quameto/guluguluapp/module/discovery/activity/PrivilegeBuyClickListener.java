/*
 * Click listener on the privilege detail page. It opens FacePurchaseUpgradeActivity for the
 * activity's current shopModel and passes 1 as the last argument.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.view.View;

class PrivilegeBuyClickListener implements View.OnClickListener {

    final PrivilegeDetailActivity activity;

    PrivilegeBuyClickListener(PrivilegeDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        FacePurchaseUpgradeActivity.launchForPrivilege(activity,activity.shopModel,1);
    }
}
