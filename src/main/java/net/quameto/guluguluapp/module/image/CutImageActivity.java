/*
 * Crops an image to a frame. The image is loaded into a multi-touch view under a CutImageFrame. On
 * OK the content view's drawing cache is captured, the frame's rectangle is cut out and saved, and
 * the saved path is returned. Callers start it through launch or launchWithUri with request code
 * 300, and the launching activity's class becomes the return target. finishWithResult either sets
 * a result or also starts that return class, and it always broadcasts the finish action that
 * BaseImageActivity registers a receiver for.
 */
package net.quameto.guluguluapp.module.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.io.File;
import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.ui.CutImageFrame;
import net.quameto.guluguluapp.ui.MultiTouchImageView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public class CutImageActivity extends BaseActivity implements View.OnClickListener {
	private String imagePath;
	MultiTouchImageView imageView;
	private CutImageFrame cutFrame;
	private View contentView;
	private Bitmap cropBitmap;
	private Bitmap sourceBitmap;

	private int requestCode;
	private Class<?> returnClass;
	private Class<?> cancelClass;

	private YoYoEnum.CutImageType cutType = YoYoEnum.CutImageType.Avatar;

	/**
	 * With no return class only the result code is set. Otherwise CLEAR_TOP with SINGLE_TOP brings
	 * the existing return activity forward, the intent carries the request code, and that activity
	 * is started with it.
	 */
	private void finishWithResult(int resultCode, Intent intent) {
		if (returnClass == null) {
			setResult(resultCode);
		} else {
			if (intent == null) {
				intent = new Intent();
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			intent.setClass(CutImageActivity.this, returnClass);
			intent.putExtra(ImagePickerUtil.REQUEST_CODE_KEY, requestCode);
			setResult(resultCode, intent);
			startActivity(intent);
		}
		Intent finishIntent = new Intent();
		finishIntent.setAction(BroadcastActions.finishAction);
		sendBroadcast(finishIntent);
		finish();
	}

	/**
	 * context must be an Activity because of the cast below. The extra keys here must match those
	 * read in getIntentData, including "cancleClass" as spelled.
	 */
	public static void launchWithUri(Context context, Uri data, String imagePath,
	        Class<?> cancelClass, YoYoEnum.CutImageType cutImageType) {
		Intent intent = new Intent(context, CutImageActivity.class);
		intent.putExtra("imagePath", imagePath);
		intent.putExtra("cutType", cutImageType);
		intent.putExtra("context", context.getClass());
		if (cancelClass != null) {
			intent.putExtra("cancleClass", cancelClass);
		}
		intent.putExtra(ImagePickerUtil.REQUEST_CODE_KEY, 300);
		((Activity) context).startActivityForResult(intent, 300);
	}

	public static void launch(Context context, Class<?> cancelClass, String imagePath,
	        YoYoEnum.CutImageType cutImageType) {
		launchWithUri(context, null, imagePath, cancelClass, cutImageType);
	}

	private void loadSourceImage(String imagePath) {
		// The load size is 360dp capped at the screen's short side. Example: at 3x density 360dp
		// is 1080px, so a 720px short side gives 720.
		int imageSize = ScreenUtils.dpToPx(360);
		if (imageSize > ScreenUtils.getShortSide()) {
			imageSize = ScreenUtils.getShortSide();
		}
		LoadingDialog.showLoading(getContext());
		// Paths not starting with the file separator go through MultimediaUtil.loadImage, and
		// absolute paths are decoded on a BitmapLoadThread; both run after the loading dialog is
		// shown.
		if (!imagePath.startsWith(File.separator)) {
			MultimediaUtil.loadImage(imagePath, new ImageSize(imageSize, imageSize),
			        new CutImageLoadingListener(this));
		} else {
			new BitmapLoadThread(this, imagePath, imageSize).start();
		}
	}

	public static String getImagePathKey() {
		return "imagePathKey";
	}

	private void loadImageFromPath() {
		if (imagePath != null) {
			try {
				loadSourceImage(imagePath);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			}
		}
	}

	private void saveCroppedImage() {
		try {
			// Destroying and rebuilding the cache makes the capture reflect the current zoom and
			// pan.
			contentView.setDrawingCacheEnabled(true);
			contentView.destroyDrawingCache();
			contentView.buildDrawingCache();

			Bitmap bitmap = contentView.getDrawingCache();
			WeakReference<Bitmap> crop = new WeakReference<Bitmap>(bitmap);
			cropBitmap = cropFrame(crop.get());
			crop = new WeakReference<Bitmap>(cropBitmap);
			cropBitmap = null;
			// The crop is saved only with external storage mounted. Success returns result code 1
			// with the path; any other outcome, including an exception, falls through to
			// RESULT_CANCELED below.
			if (isSdCardMounted()) {
				if (crop.get() != null) {
					String imagePath = MultimediaUtil.saveBitmap(crop.get());
					System.gc();
					if (DebugLogcat.DEBUG) {
						DebugLogcat.logDebug("CutImageActivity", "imagepath : " + imagePath + "   \n"
						        + crop.get());
					}
					Intent intent = new Intent();
					intent.putExtra(CutImageActivity.getImagePathKey(), imagePath);
					finishWithResult(1, intent);
					return;
				}
			} else {
				ToastUtil.showToast(R.string.sdcard_not_used);
			}
		} catch (OutOfMemoryError error) {
			error.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		finishWithResult(RESULT_CANCELED, null);
	}

	/**
	 * The frame rectangle is cut from the source at the same coordinates, so it must lie inside
	 * the source or createBitmap throws. A null source gives null.
	 */
	public Bitmap cropFrame(Bitmap source) {
		Bitmap result = null;
		if (source != null) {
			Rect rect = cutFrame.getFrame();
			result = Bitmap.createBitmap(source, rect.left, rect.top, rect.width(), rect.height(),
			        null, false);
		}
		return result;
	}

	public boolean isSdCardMounted() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected void bindData() {
		// The frame type is set before loading so the frame shape is in place when the image
		// arrives.
		cutFrame.setCutImageType(cutType);
		loadImageFromPath();
	}

	@Override
	protected void findView() {
		cutFrame = (CutImageFrame) findViewById(R.id.cutimage_frame);
		contentView = findViewById(R.id.cutimage_layout);
		contentView.setFocusable(false);
		imageView = (MultiTouchImageView) findViewById(R.id.cutimage_image);
		imageView.setCutImageFrame(cutFrame);
		findViewById(R.id.cutimage_cancle_btn).setOnClickListener(this);
		findViewById(R.id.cutimage_ok_btn).setOnClickListener(this);
	}

	/**
	 * The OK button saves only when this is true and otherwise shows a failure toast.
	 */
	boolean cropReady;

	@Override
	protected void getIntentData(Intent data) {
		super.getIntentData(data);
		imagePath = data.getStringExtra("imagePath");
		requestCode = data.getIntExtra(ImagePickerUtil.REQUEST_CODE_KEY, 0);
		cutType = (YoYoEnum.CutImageType) data.getSerializableExtra("cutType");
		returnClass = (Class<?>) data.getSerializableExtra("context");
		cancelClass = (Class<?>) data.getSerializableExtra("cancleClass");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Cancel brings cancelClass to the front when one is given, then finishes without the
			// finish broadcast.
			case R.id.cutimage_cancle_btn:
				setResult(RESULT_CANCELED);
				if (cancelClass != null) {
					Intent intent = new Intent();
					intent.setClass(getContext(), cancelClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					startActivity(intent);
				}
				finish();
				break;
			case R.id.cutimage_ok_btn:
				if (!cropReady) {
					ToastUtil.showToast(R.string.jietu_failed);
				} else {
					saveCroppedImage();
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentViewWithoutCheck(R.layout.activity_cutimage_yoyo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (sourceBitmap != null && !sourceBitmap.isRecycled()) {
			sourceBitmap.recycle();
			sourceBitmap = null;
		}
		if (cropBitmap != null && !cropBitmap.isRecycled()) {
			cropBitmap.recycle();
			cropBitmap = null;
		}
		System.gc();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finishWithResult. Unlike the cancel button, it broadcasts the finish
		// action and starts returnClass when one is set.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult(RESULT_CANCELED, null);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
