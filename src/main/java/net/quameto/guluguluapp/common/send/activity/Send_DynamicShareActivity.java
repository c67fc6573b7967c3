/*
 * Screen for sharing to the friend circle or the personal zone. startToMe launches it with fixed
 * extras and one optional payload. getIntentData reads the payload images and the send type back,
 * and bindData pre-attaches the images and hides video.
 */
package net.quameto.guluguluapp.common.send.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.download.storage.DownloadHelper;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.util.EventCodes;

public class Send_DynamicShareActivity extends SendActivity {
	private String selectedImage;
	private NetworkVideoItemModel selectedVideo;
	private List<AttachImageItem> selectedImages;

	/**
	 * Launches without an extra payload.
	 */
	public static void startToMe(Context context, int sendType) {
		startToMe(context, sendType, null, null);
	}
	
	/**
	 * Always sends type "sav", an empty parent_id and module 31. The payload is added only when
	 * key is not null or empty; otherwise obj is dropped.
	 */
	public static void startToMe(Context context, int sendType, String key, Serializable obj) {
		Intent intent = new Intent(context, Send_DynamicShareActivity.class);
		intent.putExtra("type", "sav");
		intent.putExtra("parent_id", "");
		intent.putExtra("module", 31);
		intent.putExtra("sendType", sendType);
		if (!DownloadHelper.isNullOrEmpty(key)) {
			intent.putExtra(key, obj);
		}
		context.startActivity(intent);
	}

	@Override
	protected void bindData() {
		super.bindData();
		// Sync starts unchecked here, unlike on the activity-comment screen.
		setCheck(false);
		addImage(selectedImage);
		addImages(selectedImages);
		showAddVideoView(View.GONE);
		setSyncViewVisible(2);
		addContentView.setAddContentHintTextViewVisiblility(View.GONE);
		showImageAndVoteViews();
		// The friend-post type logs one event code; any other sendType, such as the personal-zone
		// type, logs the other.
		setEventCode(sendType == SendHelper.COMMON_SEND_SEND_FRIEND_POST ? EventCodes.hyHyqA020 : EventCodes.wdkjWdkjA020);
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
		// A missing sendType extra falls back to the friend-post type.
		sendType = intent.getIntExtra("sendType", SendHelper.COMMON_SEND_SEND_FRIEND_POST);
	}

	@Override
	protected String getTitleText() {
		return getString(R.string.share);
	}
	
	/**
	 * Closes the screen instead of showing a dialog.
	 */
	@Override
	public void showGenderDialog() {
		finish();
	}
}
