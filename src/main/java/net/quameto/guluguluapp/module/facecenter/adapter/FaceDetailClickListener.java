/*
 * Opens the detail screen for a tapped AllFaceAdapter row. It first stores the row's position in
 * the adapter, so getCurrentPosition can point back to that face once the detail screen returns
 * its result.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.view.View;

import net.quameto.guluguluapp.module.facecenter.FaceDetailActivity;
import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;

class FaceDetailClickListener implements View.OnClickListener {

    private final AllFaceAdapter adapter;
    private final FaceItemModel model;
    private final int position;

    FaceDetailClickListener(AllFaceAdapter adapter, int position, FaceItemModel faceModel) {
        this.adapter = adapter;
        this.position = position;
        this.model = faceModel;
    }

    public void onClick(View v) {
        adapter.setCurrentPosition(position);
        FaceDetailActivity.startForResult(adapter.context2, model.id, model.name, null);
    }
    
}
