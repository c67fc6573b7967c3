/*
 * Maps a tap on the member list to a screen, choosing the position table from three activity
 * flags: isOrdinaryMember, isIdentificationMember and isSeniorMember. Each of the three flag
 * combinations handled here has its own table. Any other combination, or a position with no entry,
 * does nothing.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ActivityLauncher;

class MemberIntroduceItemClickListener implements AdapterView.OnItemClickListener {
    final MemberIntroduceActivity activity;

    MemberIntroduceItemClickListener(MemberIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        Bundle bundle = new Bundle();
        // Ordinary member only: positions 0, 1 and 2 open the authority, status attestation and
        // senior expenses screens.
        if (activity.isOrdinaryMember == 1 && activity.isIdentificationMember == 0 && activity.isSeniorMember == 0) {
            if (position == 0) {
                // 普通会员权益说明
                ActivityLauncher.startActivity(activity, MemberAuthorityActivity.class);
            } else if (position == 1) {
                ActivityLauncher.startActivity(activity, StatusAttestationActivity.class);
            } else if (position == 2) {
                ActivityLauncher.startActivity(activity, SeniorMemberExpensesActivity.class);
            }
        } else if (activity.isOrdinaryMember == 1 && activity.isIdentificationMember == 0 && activity.isSeniorMember == 1) {
            if (position == 1) {
                ActivityLauncher.startActivity(activity, MemberAuthorityActivity.class);
            } else if (position == 2) {
                ActivityLauncher.startActivity(activity, SeniorMemberExpensesActivity.class);
            } else if (position == 3) {
                bundle.putString("name", "groupbuying");
                // A groupBuyingNumber of 0 opens the group buying offer screen with name
                // "groupbuying" in its bundle. Any other count calls chooseOrganization, and the
                // bundle goes unused.
                if (activity.groupBuyingNumber == 0) {
                    ActivityLauncher.startActivityWithBundle(activity,
                            SeniorMemberSetmealGroupbuyingPreferentialActivity.class,
                            false, bundle);
                } else {
                    activity.chooseOrganization();
                }

            } else if (position == 4) {
                ActivityLauncher.startActivity(activity, StatusAttestationActivity.class);
            }
        } else if (activity.isOrdinaryMember == 1 && activity.isIdentificationMember == 1 && activity.isSeniorMember == 1) {
            if (position == 1) {
                ActivityLauncher.startActivity(activity, MemberAuthorityActivity.class);
            } else if (position == 2) {
                ActivityLauncher.startActivity(activity, SeniorMemberExpensesActivity.class);
            } else if (position == 3) {
                bundle.putString("name", "groupbuying");
                if (activity.groupBuyingNumber == 0) {
                    ActivityLauncher.startActivityWithBundle(activity,
                            SeniorMemberSetmealGroupbuyingPreferentialActivity.class,
                            false, bundle);
                } else {
                    activity.chooseOrganization();
                }
            }
        }
    }
}
