/*
 * Switches the chooser's visible fragment on any item tap, hiding the primary fragment and showing
 * the secondary whatever the tapped position.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class TabSwitchClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    TabSwitchClickListener(ChooseOrganizationBaseActivity chooseActivity)
    {
        activity = chooseActivity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id)
    {
        // swap the visible fragment
        android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(activity.primaryFragment);
        transaction.show(activity.secondaryFragment);
        // Hide and show go in one transaction, so both take effect together on commit.
        transaction.commit();
    }

    final ChooseOrganizationBaseActivity activity;
}
