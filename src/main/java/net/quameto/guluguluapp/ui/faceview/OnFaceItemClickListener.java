/*
 * Receives a tapped face-grid cell with its tab, page, position and data.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.view.View;

public interface OnFaceItemClickListener {

    void onFaceItemClick(View view, int tabIndex,int pageIndex, int itemIndex, Emoji emoji, FaceInfo item);
}
