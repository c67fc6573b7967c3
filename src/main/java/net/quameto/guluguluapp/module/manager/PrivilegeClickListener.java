/*
 * Opens the privilege detail screen for the private circle rename card type, passing the
 * fragment's circle id and the list of cards already used.
 */
package net.quameto.guluguluapp.module.manager;

import android.view.View;

import net.quameto.guluguluapp.module.discovery.activity.PrivilegeDetailActivity;
import net.quameto.guluguluapp.util.YoYoEnum;

class PrivilegeClickListener implements View.OnClickListener {
    final CircleBasicInfoFragment fragment;

    PrivilegeClickListener(CircleBasicInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PrivilegeDetailActivity.startWithUsedCards(fragment.getActivity(),
                YoYoEnum.PrivilegeCardType.PrivateCircleUpdateName, 1, 2, fragment.circleModel.id,
                fragment.usedPrivilegeCards);
    }
}
