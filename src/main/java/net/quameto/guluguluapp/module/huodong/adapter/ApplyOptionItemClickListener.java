/*
 * Turns a tap in the option popup into a sign-up decision, passing the tapped row index as the
 * request type to the adapter reached through the owning options listener.
 */
package net.quameto.guluguluapp.module.huodong.adapter;

import android.view.View;
import android.widget.AdapterView;

class ApplyOptionItemClickListener implements AdapterView.OnItemClickListener {
    final ApplyOptionsClickListener owner;

    ApplyOptionItemClickListener(ApplyOptionsClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Row 0 sends type 0, which selects the refuse endpoint, and row 1 sends type 1, which
        // selects receive; any other position sends nothing.
        switch (position) {
        case 0:
            owner.owner.submitApplication(0, owner.owner.activityId,
                    owner.owner.itemId);
            break;
        case 1:
            owner.owner.submitApplication(1, owner.owner.activityId,
                    owner.owner.itemId);
            break;
        }
    }
}
