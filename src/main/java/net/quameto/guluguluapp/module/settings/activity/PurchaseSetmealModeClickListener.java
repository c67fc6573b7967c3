/*
 * Handles the choice of who a package is bought for. Row 0 means buying for oneself and requests
 * the purchase at once; row 1 means giving it to a friend and opens the friend chooser. Any other
 * row changes nothing, and the choice dialog is dismissed in every case.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

class PurchaseSetmealModeClickListener implements AdapterView.OnItemClickListener {
    final PurchaseSetmealActivity activity;

    PurchaseSetmealModeClickListener(PurchaseSetmealActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            this.activity.setChoiceText(R.string.oneself_buy);
            this.activity.setChoiceLabel(R.string.oneself_buy);
            // This check reads objectText after the two setters above have run, and hides the
            // friend fields only when it shows the self-buy text.
            if (this.activity.objectText.getText().toString().equals(this.activity.getString(R.string.oneself_buy))) {
                this.activity.friendLayout.setVisibility(View.GONE);
                this.activity.layoutView.setVisibility(View.GONE);
            }
            this.activity.requestBuyPackage(this.activity.packageId, null);
        } else if (position == 1) {
            this.activity.setChoiceText(R.string.largess_friends);
            this.activity.openPresentChooser();
        }
        this.activity.objectDialog.dismiss();
    }
}
