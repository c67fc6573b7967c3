/*
 * Handles the choice made in the buyer dialog of FacePurchaseUpgradeActivity: position 0 buys for
 * oneself and position 1 gives to someone else. Both first clear any previously chosen friend, and
 * the dialog is dismissed at the end. purchaseType 1 takes the privilege-shop paths
 * (bindPrivilegeView or the organization chooser), and any other type takes the face paths
 * (requestFaceInfo or the user chooser).
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

class FacePurchaseItemClickListener implements AdapterView.OnItemClickListener {

    final FacePurchaseUpgradeActivity activity;

    FacePurchaseItemClickListener(FacePurchaseUpgradeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Clearing friendUsername matters because FacePurchaseMessageHandler treats a null
        // friendUsername, together with selectedMode not 1, as a purchase for oneself.
        activity.friendNickname = null;
        activity.friendUsername = null;
        if (position == 0) {//自己购买
            activity.updateUsePersonText(R.string.oneself_buy);
            activity.showUsePersonText(R.string.oneself_buy);
            String selfUsePerson = activity.usePersonText.getText().toString();
            // The gift row and its divider are hidden only if the label now reads the
            // self-purchase string.
            if (selfUsePerson.equals(activity.getString(R.string.oneself_buy))) {
                activity.largessLayout.setVisibility(View.GONE);
                activity.dividerView4.setVisibility(View.GONE);
            }
            if (activity.purchaseType != 1) {
                activity.selectedMode = 0;
                activity.requestFaceInfo();
            } else {//特权商店--自己购买
                activity.bindPrivilegeView(0);
            }
        } else if (position == 1) {//赠送
            activity.updateUsePersonText(R.string.largess_friends);
            activity.friendPortraitUrl = null;
            // The recipient's portrait and grade are reset to null and -1 before the chooser
            // opens.
            activity.friendGrade = -1;
            activity.selectedMode = 0;
            if (activity.purchaseType != 1) {
                activity.openChooseUserToBuy(activity.faceId);
            } else {
                activity.openChooseOrganization();
            }
        }
        // The dialog is dismissed for every position, including ones that match neither branch.
        activity.chooseDialog.dismiss();
    }
}
