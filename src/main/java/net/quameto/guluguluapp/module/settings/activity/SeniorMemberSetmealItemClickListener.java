/*
 * Opens a purchase screen for the tapped package row, reading the row's values from parallel lists
 * on the activity by index. "setmeal" passes packageId and month to PurchaseSetmealActivity.
 * "groupbuying" passes packageId, population and price to GroupbuyingPurchaseIntroduceActivity.
 * Any other packageType does nothing.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ActivityLauncher;

class SeniorMemberSetmealItemClickListener implements AdapterView.OnItemClickListener {
    final SeniorMemberSetmealGroupbuyingPreferentialActivity activity;

    SeniorMemberSetmealItemClickListener(SeniorMemberSetmealGroupbuyingPreferentialActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = new Bundle();
        if (this.activity.packageType.equals("setmeal")) {
            // Setmeal rows have no header, so position indexes the lists directly.
            String packageId = this.activity.titleList.get(position);
            String month = this.activity.subtitleList.get(position);
            bundle.putString("packageId", packageId);
            bundle.putString("month", month);
            ActivityLauncher.startActivityWithBundle(this.activity, PurchaseSetmealActivity.class, false, bundle);
        } else if (this.activity.packageType.equals("groupbuying")) {
            // The first row is the list header
            if (position == 0) {
                // Tapping the header only makes the list unclickable and opens no screen.
                this.activity.listView.setClickable(false);
            } else {
                // The index shifts by one past the header, so position 3 reads entry 2 of
                // titleList, discountList and idList.
                String packageId = this.activity.titleList.get(position - 1);
                String population = this.activity.discountList.get(position - 1);
                String price = this.activity.idList.get(position - 1);
                bundle.putString("packageId", packageId);
                bundle.putString("population", population);
                bundle.putString("price", price);
                // The key is put only when an id is set, so the next screen otherwise sees no
                // memberGroupBuying entry.
                if (this.activity.memberGroupBuyingId != null)
                    bundle.putString("memberGroupBuying", this.activity.memberGroupBuyingId);
                ActivityLauncher.startActivityWithBundle(this.activity, GroupbuyingPurchaseIntroduceActivity.class, false, bundle);
            }
        }
    }
}
