/*
 * Base fragment for choosing a photo. showPhotoDialog creates one bottom dialog listing image
 * choices and reuses it afterwards, and UploadOptionClickListener handles the picks. Subclasses
 * must implement onPhotoPathReturned and may override onPhotoSourceChosen. bindData loads
 * photoTypes from resources.
 */
package net.quameto.guluguluapp.module.manager;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.ui.BottomDialog;

public abstract class UploadFileCommonFragment extends BaseFragment {
    
    protected String photoPath = "";

    protected int photoSource = 0;
    protected int photoCount = 0;
    /**
     * Defaults to a single photo.
     */
    protected int photoMaxCount = 1;

    protected String[] photoTypes;

    BottomDialog photoDialog;

    protected void onPhotoSourceChosen(int choice) {
    }

    protected abstract void onPhotoPathReturned(String path);

    @Override
    protected void bindData() {
        super.bindData();
        photoTypes = getResources().getStringArray(R.array.choosephoto);
    }
    
    public void showPhotoDialog() {
        // The dialog is built once, so its items and listener are set only on the first call; an
        // attached activity is needed then.
        if (photoDialog == null) {
            photoDialog = new BottomDialog(getActivity());
            photoDialog.setItems(getResources().getStringArray(R.array.choose_image));
            photoDialog.setOnItemClickListener(new UploadOptionClickListener(this));
        }
        photoDialog.show();
    }
}
