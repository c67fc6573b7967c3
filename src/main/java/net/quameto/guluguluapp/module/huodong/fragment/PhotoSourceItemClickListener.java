package net.quameto.guluguluapp.module.huodong.fragment;

import android.view.View;
import android.widget.AdapterView;

import net.quameto.guluguluapp.util.ImagePickerUtil;

class PhotoSourceItemClickListener implements AdapterView.OnItemClickListener {
    final CreateStepOneFragment fragment;

    PhotoSourceItemClickListener(CreateStepOneFragment createsteponefragment) {
        super();
        fragment = createsteponefragment;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View vi, int i, long l) {
        // Position 0 takes a photo, 1 picks a local image, and anything else opens the network
        // picker.
        if (i == 0)
            ImagePickerUtil.takePhoto(fragment.getActivity());
        else if (i == 1)
			ImagePickerUtil.openLocalImagePicker(fragment.getActivity());
		else {
			ImagePickerUtil.openNetworkImagePicker(fragment.getActivity());
		}
		fragment.imageChooseDialog.dismiss();
	}
}
