/*
 * Every click on a view this is attached to calls the owner's showGroupWindow(false), whichever
 * view was clicked.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.view.View;

class TraversingClickListener implements View.OnClickListener {
    final TraversingView owner;

    TraversingClickListener(TraversingView traversingView) {
        owner = traversingView;
    }

    @Override
    public void onClick(View v) {

        owner.showGroupWindow(false);

    }

}
