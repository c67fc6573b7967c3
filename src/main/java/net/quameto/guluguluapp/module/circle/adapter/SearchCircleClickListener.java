/*
 * On tap, reads the circle bound to the tapped search cell and opens its detail screen with the
 * adapter's sourceType.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.bean.SearchCircleModel;
import net.quameto.guluguluapp.module.circle.ui.SearchCircleItemView;

class SearchCircleClickListener implements View.OnClickListener {
    final SearchCircleAdapter adapter;

    SearchCircleClickListener(SearchCircleAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view)
    {
        // The view must be a SearchCircleItemView whose model is a SearchCircleModel; the listener
        // stores no position of its own.
        SearchCircleModel model = (SearchCircleModel) ((SearchCircleItemView) view).getModel();

        CircleDetailActivity.startWithName(adapter.context, model.id, model.name, adapter.sourceType, false);
    }
}
