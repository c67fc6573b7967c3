/*
 * Activity-side forbid dialog listener: it closes the dialog on any click and runs action 4 on
 * activity.forbidPosition only for the first entry.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.R;

/**
 * Forbid dialog: the single option lifts the ban of the remembered row (action 4).
 */
class CircleManageMenuItemClickListener implements AdapterView.OnItemClickListener {

    final CircleManageBaseActivity activity;

    CircleManageMenuItemClickListener(CircleManageBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissing first means entries other than 0 just close the dialog.
        activity.forbidDialog.dismiss();
        if (position == 0) {
            // The already_forbidden string is handed over with the action code.
            activity.onItemTextAction(activity.forbidPosition, 4,
                    activity.getResources().getString(R.string.already_forbidden));
        }
    }
}
