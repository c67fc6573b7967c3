/*
 * On click, reads the search bar's current text at that moment and passes it, with the clicked
 * view, to the fragment's onEmptyText.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

class CircleFragmentClickListener implements View.OnClickListener {

    final CircleExpandableListViewBaseFragment fragment;

    CircleFragmentClickListener(CircleExpandableListViewBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.onEmptyText(view, fragment.searchBar.getText().toString());
    }
}
