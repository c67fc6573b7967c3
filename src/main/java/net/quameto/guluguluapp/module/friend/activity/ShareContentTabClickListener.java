/*
 * Reacts to a tap on any tab item, whatever its position, by hiding primaryFragment and showing
 * secondaryFragment in one committed transaction on the support fragment manager.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.view.View;
import android.widget.AdapterView;

class ShareContentTabClickListener implements AdapterView.OnItemClickListener {
    final ShareContentToFriendActivity activity;

    ShareContentTabClickListener(final ShareContentToFriendActivity act) {this.activity = act;}

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        android.support.v4.app.FragmentTransaction transaction = this.activity.getSupportFragmentManager().beginTransaction();
        transaction.hide(this.activity.primaryFragment);
        transaction.show(this.activity.secondaryFragment);
        transaction.commit();
    }
}
