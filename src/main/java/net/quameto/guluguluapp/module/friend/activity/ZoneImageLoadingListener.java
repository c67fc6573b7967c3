/*
 * Falls back to the bundled cover image when a zone background load fails or completes with no
 * bitmap. It serves either the friend circle or a personal zone page. Each constructor sets one of
 * the two activity fields and leaves the other null, and showDefaultBackground picks its target by
 * which field is set.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.R;

class ZoneImageLoadingListener implements ImageLoadingListener {

	final FriendCircleActivity activity;
	final PersonalZoneActivity zoneActivity;
	
	ZoneImageLoadingListener(FriendCircleActivity activity) {
		this.activity=activity;
		this.zoneActivity=null;
	}
	
	ZoneImageLoadingListener(PersonalZoneActivity zoneActivity) {
		this.activity=null;
		this.zoneActivity=zoneActivity;
	}
	
	/**
	 * Shows the bundled cover in the owner's zone background view.
	 */
	private void showDefaultBackground() {
		if (activity != null) {
			activity.zoneBackgroundView.setImageResource(R.drawable.room12);
		} else {
			zoneActivity.zoneTopView.backgroundView.setImageResource(R.drawable.room12);
		}
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A load that completes with a bitmap leaves the view to the image loader; only a null
		// bitmap switches to the default cover.
		if (loadedImage == null) {
			showDefaultBackground();
		}
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		showDefaultBackground();
	}


	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	

}
