/*
 * Handles the rows of the more menu: 0 opens the take-notes screen, 1 the authority screen and 2
 * the member way screen.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ActivityLauncher;

class MemberIntroduceMenuListener implements AdapterView.OnItemClickListener {
    final MemberIntroduceActivity activity;

    MemberIntroduceMenuListener(MemberIntroduceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position == 0) {
            ActivityLauncher.startActivity(activity, MemberTakeNotesActivity.class);
        } else if (position == 1) {
            ActivityLauncher.startActivity(activity, MemberAuthorityActivity.class);
        } else if (position == 2) {
            ActivityLauncher.startActivity(activity, MemberWayActivity.class);
        }
        // The menu dialog is dismissed after every tap, including positions that have no screen.
        activity.moreDialog.dismiss();
    }
}
