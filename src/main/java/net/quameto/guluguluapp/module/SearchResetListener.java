package net.quameto.guluguluapp.module;

import android.view.View;

class SearchResetListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        owner.setResultVisibility(View.GONE);
        owner.getResultAdapter();
    }

    final SearchActivity owner;

    SearchResetListener(SearchActivity activity) {
        owner = activity;
    }

}
