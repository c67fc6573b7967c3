/*
 * Keeps the activity's count text at existCount plus the count reported by the adapter; for
 * example, existCount 3 and a reported 2 show 5.
 */
package net.quameto.guluguluapp.module.friend.activity;

import net.quameto.guluguluapp.module.friend.adapter.MemberCountListener;

class PageLoadListener
    implements MemberCountListener
{

    PageLoadListener(ChooseOrganizationBaseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    @Override
    public void onCountChanged(int count)
    {
        activity.updateCountText(activity.existCount + count);
    }

    final ChooseOrganizationBaseActivity activity;
}
