/*
 * Handles a choice in the image-source menu of the circle-creation step. It closes the chooser
 * dialog, then starts the camera, the local picker or the network picker according to the row
 * position.
 */
package net.quameto.guluguluapp.module.circle.ui;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ImagePickerUtil;

class ImageSourceMenuClickListener implements AdapterView.OnItemClickListener {
    final CreateCircleStep2View stepView;

    ImageSourceMenuClickListener(CreateCircleStep2View stepView) {
        this.stepView = stepView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Dismissed first for every position, so the dialog closes even when the position matches
        // no case.
        stepView.chooseImageDialog.dismiss();
        switch (position) {
            case 0:
                ImagePickerUtil.takePhoto(stepView.context);
                break;
            case 1:
                ImagePickerUtil.openLocalImagePicker(stepView.context);
                break;
            case 2:
                ImagePickerUtil.openNetworkImagePicker(stepView.context);
                break;
            default:
                break;
        }
    }
}
