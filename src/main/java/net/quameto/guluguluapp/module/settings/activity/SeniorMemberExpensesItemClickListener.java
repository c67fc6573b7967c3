/*
 * Opens the screen for a row of the member expenses list. Rows 0 and 1 open the same package
 * activity with "name" set to "setmeal" or "groupbuying". These are the values
 * SeniorMemberSetmealItemClickListener compares packageType against. Row 2 opens the special offer
 * screen, and any other row does nothing.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ActivityLauncher;

class SeniorMemberExpensesItemClickListener implements AdapterView.OnItemClickListener {
    final SeniorMemberExpensesActivity activity;

    SeniorMemberExpensesItemClickListener(SeniorMemberExpensesActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (position == 0) {
            bundle.putString("name", "setmeal");
            ActivityLauncher.startActivityWithBundle(this.activity, SeniorMemberSetmealGroupbuyingPreferentialActivity.class, false, bundle);
        } else if (position == 1) {
            bundle.putString("name", "groupbuying");
            ActivityLauncher.startActivityWithBundle(this.activity, SeniorMemberSetmealGroupbuyingPreferentialActivity.class, false, bundle);
        } else if (position == 2) {
            bundle.putString("name", "name");
            // serverTime is the latest create time stored by SeniorMemberExpensesHandler and keeps
            // its earlier value until that response arrives.
            bundle.putLong("newTime", this.activity.serverTime);
            ActivityLauncher.startActivityWithBundle(this.activity, SeniorMemberSpecialPreferentialActivity.class, false, bundle);
        }
    }
}
