/*
 * Click listener shared by large-image pages. It forwards to the adapter's item click listener,
 * read at click time, and does nothing while that listener is unset.
 */
package net.quameto.guluguluapp.ui.showimage;

import android.view.View;

class ItemClickForwarder implements View.OnClickListener {
    final ImagePagerAdapter adapter;

    ItemClickForwarder(ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onClick(view);
        }
    }
}
