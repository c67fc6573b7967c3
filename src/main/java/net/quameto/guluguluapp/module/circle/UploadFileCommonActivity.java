/*
 * The bottom menu is created from imageChoices the first time openImageChooser runs. imageChoices
 * must therefore be filled before that call, and later changes to the array are not picked up.
 * Every hook here is empty, so the subclass decides what other menu entries and activity results
 * do.
 */
package net.quameto.guluguluapp.module.circle;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.util.ImagePickerUtil;

/**
 * Shared base for screens that pick images (activity counterpart of the manager's
 * UploadFileCommonFragment). The image menu shows imageChoices: item 0 takes a photo, any other
 * item goes to onChoiceUnavailable. Every activity result goes to handleImageResult, and the
 * subclass hands the chosen files on through onImageChosen / onImagesChosen.
 */
public abstract class UploadFileCommonActivity extends TitleBarActivity {

	/** Type of the image being set; chosen by the subclass. */
	protected int setImageType = 0;
	/** Crop type the subclass uses for picked images. */
	protected int cutType = 0;
	/** Labels of the image menu. */
	protected String[] imageChoices;

	BottomDialog imageChooser;

	/**
	 * The menu is built on the first call and reused afterwards.
	 */
	public void openImageChooser() {
		// Built once; later calls only show the existing dialog.
		if (imageChooser == null) {
			imageChooser = new BottomDialog(this);
			imageChooser.setItems(imageChoices);
			imageChooser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Closed before acting, so the camera or the subclass hook starts with the
					// menu already gone.
					imageChooser.dismiss();
					if (position == 0) {
						ImagePickerUtil.takePhoto(UploadFileCommonActivity.this);
					} else {
						onChoiceUnavailable(position);
					}
				}
			});
		}
		imageChooser.show();
	}

	protected void onChoiceUnavailable(int choice) {
	}

	protected void handleImageResult(int requestCode, int resultCode, Intent data) {
	}

	protected void onImageChosen(String fileUrl) {
	}

	protected void onImagesChosen(List<AttachImageItem> imageItems) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Called after super for every request code and result, including cancelled ones, so the
		// subclass must filter them itself.
		handleImageResult(requestCode, resultCode, data);
	}
}
