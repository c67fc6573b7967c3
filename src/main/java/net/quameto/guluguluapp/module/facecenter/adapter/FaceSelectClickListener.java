/*
 * Click handler for a row in the owned-faces list. It flips the item's operate type, reports the
 * new value to the adapter's listener and toggles the item in the adapter's selection list. The
 * item is looked up from the adapter's shared list by the captured position on each click, so the
 * handler acts on whatever item sits at that position at click time. It ends by refreshing the
 * whole adapter.
 */
package net.quameto.guluguluapp.module.facecenter.adapter;

import android.view.View;

import java.util.ArrayList;

import net.quameto.guluguluapp.module.facecenter.model.FaceItemModel;

class FaceSelectClickListener implements View.OnClickListener {
    final MyFaceAdapter adapter;
    final int position;
    final int index;

    FaceSelectClickListener(MyFaceAdapter adapter, int position, int index) {
        super();
        this.adapter = adapter;
        this.position = position;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        FaceItemModel faceItemModel = adapter.faceList.get(position);
        // An operate type of 0 is left unchanged; otherwise a value of 1 becomes 2 and any other
        // nonzero value, such as 2 or 5, becomes 1.
        if(faceItemModel.operateType != 0) {
            if (faceItemModel.operateType == 1) {
                faceItemModel.operateType = 2;
            }else {
                faceItemModel.operateType = 1;
            }
        }
        if(adapter.adjustListener != null) {
            adapter.adjustListener.onFaceOperated(index, faceItemModel.operateType);
        }

        // The selection list is created lazily, so it stays null until the first click on any row.
        if (adapter.selectedFaces == null) {
            adapter.selectedFaces = new ArrayList<FaceItemModel>();
        }
        // A click adds the item if it is not yet selected and removes it if it already is.
        if (adapter.selectedFaces.contains(faceItemModel)) {
            adapter.selectedFaces.remove(faceItemModel);
        } else {
            adapter.selectedFaces.add(faceItemModel);
        }

        // Notifies the adapter so that rows are rebound with the new operate type and selection.
        adapter.notifyDataSetChanged();
    }
}
