/*
 * Hides the loading dialog once the zone background image load ends, whether it completes, fails
 * or is cancelled; the start of loading needs no action. ZoneBackgroundResponseHandler creates one
 * instance and reuses it for later loads.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import net.quameto.guluguluapp.common.initapp.LoadingDialog;

class ZoneBackgroundImageListener implements ImageLoadingListener {

	final ZoneBackgroundResponseHandler outer;
	
	
	ZoneBackgroundImageListener(ZoneBackgroundResponseHandler outer){
		this.outer=outer;
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		LoadingDialog.hideLoading();
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	

}
