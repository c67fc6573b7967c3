/*
 * Forwards a collection row click, together with the row position captured at bind time, to the
 * adapter's onChooseClick.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.view.View;

class CollectionItemClickListener implements View.OnClickListener {
    final CollectionAdapter adapter;
    final int position;

    CollectionItemClickListener(CollectionAdapter adapter, int position){
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        this.adapter.onChooseClick(view, position);
    }

}
