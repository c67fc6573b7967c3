/*
 * Click listener that sets one guide flag, at the index given when it was built, to 0. It does
 * nothing while guideFlags is null or too short, for example index 3 on a length-3 array.
 */
package net.quameto.guluguluapp.module;

import android.view.View;

class SelectionResetListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (owner.guideFlags != null && owner.guideFlags.length > index) {
            owner.guideFlags[index] = 0;
        }
    }

    final MainActivity owner;

    final int index;

    SelectionResetListener(MainActivity activity, int selectionIndex) {
        owner = activity;
        index = selectionIndex;
    }

}
