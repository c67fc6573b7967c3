/*
 * Per-cell view cache for FaceDetailAdapter, kept as the cell's tag so its sized ImageView is
 * reused.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.widget.ImageView;

class FaceDetailHolder {

    final FaceDetailAdapter adapter;
    
    FaceDetailHolder(FaceDetailAdapter adapter) {
        this.adapter = adapter;
    }
    public ImageView imageView;
}
