/*
 * Screen for commenting on an activity, set up before the base SendActivity binds its views. It
 * fixes the send type to activity comments, hides video, shows sync checked and attaches any image
 * or image list passed in the intent.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.content.Intent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

public class Send_ActivityShareActivity extends SendActivity{
	
	private String selectedImage;
	private NetworkVideoItemModel selectedVideo;
	private List<AttachImageItem> selectedImages;
	
	@Override
	protected void bindData() {
		// Assigned before super.bindData runs, so the base setup already sees this type.
		sendType = SendHelper.COMMON_SEND_SEND_ACTIVITY_POST;
		super.bindData();
		setCheck(true);
		showAddVideoView(View.GONE);
		setSyncViewVisible(1);
		addImage(selectedImage);
		addImages(selectedImages);
		addContentView.setAddContentHintTextViewVisiblility(View.GONE);
		// Private circles log one event code and every other circle type logs the other.
		setEventCode(circleType == CircleType.PRIVATE.getValue() ? EventCodes.srqHdA031 : EventCodes.gzqHdA031);
	}
	
	@Override
	protected void findView() {
		super.findView();
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		selectedImage = intent.getStringExtra(CircleConstants.selectedImageKey());
		selectedImages = (ArrayList<AttachImageItem>) intent.getSerializableExtra(CircleConstants.selectedImagesKey());
	}
	
	@Override
	protected String getTitleText() {
		return getString(R.string.activity_share);
	}
	
	/**
	 * Returns an empty string, not null, when sync is off or a vote is attached.
	 */
	@Override
	public String getNtf() {
		//勾选同步且没有投票时才带上需要通知的人
		return (syncView.getIsCheck() && addContentView.getSstm_vot() == null) ? super.getNtf() : "";
	}

	/**
	 * Closes the screen instead of showing a dialog.
	 */
	@Override
	public void showGenderDialog() {
		finish();
	}	
}
