/*
 * Shows a GIF preview popup for a long-pressed face in FaceDetailAdapter's four-column grid,
 * placed according to the cell's column. Faces without a gifUrl get no popup. The popup is created
 * once and reused through setFace. touchActive is then set, so FaceTouchListener starts forwarding
 * gestures until the finger lifts.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.text.TextUtils;
import android.view.View;

import net.quameto.guluguluapp.module.facecenter.model.FaceModel;
import net.quameto.guluguluapp.module.facecenter.ui.FacePreviewPopup;
import net.quameto.guluguluapp.util.ScreenUtils;

class FaceLongClickListener implements View.OnLongClickListener {
    final FaceDetailAdapter adapter;
    final FaceModel model;
    final int position;

    FaceLongClickListener(FaceDetailAdapter adapter, FaceModel model,
            int position) {
        this.adapter = adapter;
        this.model = model;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!TextUtils.isEmpty(model.gifUrl)) {
            if (adapter.popupMenu == null) {
                adapter.popupMenu = new FacePreviewPopup(adapter.context,
                        model.gifUrl);
            }
            int offset = 4;
            // This is the column in a row of 4, the same as position % 4. For example, position 6
            // gives 6 - 4 = 2, which picks the 60dp offset. Column 0 uses 38.5dp and column 3 uses
            // 81.5dp.
            int columnIndex = position - (position / offset) * offset;

            if (columnIndex > 4) {
                columnIndex = 4;
            }
            adapter.popupMenu.setFace(columnIndex, model.gifUrl,
                    adapter.faceType, model.name);
            if (columnIndex == 0) {
                adapter.popupMenu.showAt(view, ScreenUtils.dpToPx(39 - 0.5f));
            } else if (columnIndex != 1 && columnIndex != 2) {
                adapter.popupMenu.showAt(view, ScreenUtils.dpToPx(81 + 0.5f));
            } else {
                adapter.popupMenu.showAt(view, ScreenUtils.dpToPx(60));
            }
            adapter.touchActive = true;
        }
        // False leaves the long press unconsumed.
        return false;
    }
}
