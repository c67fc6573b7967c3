/*
 * Opens the face detail screen for the poster at the wrapped index captured when the pager page
 * was built, passing its id and two null arguments.
 */
package net.quameto.guluguluapp.module.facecenter;

import android.view.View;

import net.quameto.guluguluapp.module.facecenter.model.FacePosterModel;

class PosterClickListener implements View.OnClickListener {
    final FacePosterPagerAdapter adapter;
    final int position;

    PosterClickListener(FacePosterPagerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public void onClick(View view) {
        FacePosterModel model = this.adapter.activity.posters.get(this.position);
        FaceDetailActivity.startForResult(this.adapter.activity, model.id, null, null);
    }
}
