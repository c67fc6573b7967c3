package net.quameto.guluguluapp.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.YoYoApplication;

/**
 * Loading of images (through the app's universal-image-loader), taking pictures with the camera
 * and saving bitmaps.
 * <p>
 * loadImage shows the thumbnail of an image string, loadBigImage the original (see
 * ContentTextUtils.resolveImageUrl). Listeners get back the url the caller passed. A loaded
 * bitmap is also put in the app's bitmap cache under ContentTextUtils.getSizedImageName for the
 * size it is shown at, which is where the adapters look for it.
 */
public class MultimediaUtil {

	/** Request code of the camera, the one ImagePickerUtil and the screens' results expect. */
	public static final int REQUEST_TAKE_PHOTO = 200;

	private static Uri takePhotoUri;

	/* ---------------- loading ---------------- */

	public static void loadImage(String url, ImageView view, int defaultResId) {
		loadImage(url, view, defaultResId, null, null);
	}

	public static void loadImage(String url, ImageView view, int defaultResId, ImageLoadingListener listener) {
		loadImage(url, view, defaultResId, listener, null);
	}

	public static void loadImage(String url, ImageView view, int defaultResId, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {
		display(url, false, view, defaultResId, 0, 0, listener, progressListener);
	}

	/**
	 * @param type 0 shows the thumbnail, 1 the original
	 * @param width size the image is shown at, for its cache key
	 */
	public static void loadImage(String url, ImageView view, int defaultResId, int type, int width, int height) {
		display(url, type == 1, view, defaultResId, width, height, null, null);
	}

	public static void loadImage(String url, ImageLoadingListener listener) {
		load(url, false, null, 0, listener, null);
	}

	public static void loadImage(String url, int defaultResId, ImageLoadingListener listener) {
		load(url, false, null, defaultResId, listener, null);
	}

	public static void loadImage(String url, ImageSize targetSize, ImageLoadingListener listener) {
		load(url, false, targetSize, 0, listener, null);
	}

	public static void loadImage(String url, ImageSize targetSize, int defaultResId, ImageLoadingListener listener) {
		load(url, false, targetSize, defaultResId, listener, null);
	}

	public static void loadBigImage(String url, ImageView view, int defaultResId) {
		display(url, true, view, defaultResId, 0, 0, null, null);
	}

	public static void loadBigImage(String url, ImageView view, int defaultResId, ImageLoadingListener listener) {
		display(url, true, view, defaultResId, 0, 0, listener, null);
	}

	public static void loadBigImage(String url, int defaultResId, ImageLoadingListener listener) {
		load(url, true, null, defaultResId, listener, null);
	}

	public static void loadBigImage(String url, ImageSize targetSize, int defaultResId, ImageLoadingListener listener,
			ImageLoadingProgressListener progressListener) {
		load(url, true, targetSize, defaultResId, listener, progressListener);
	}

	/**
	 * Shows a picture file as it is now on disk: neither the memory nor the disk cache is used, so
	 * a file written again under the same path shows its new content.
	 */
	public static void loadLocalBitmap(String path, ImageView view, int defaultResId) {
		if (view == null) {
			return;
		}
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(false)
				.cacheOnDisk(false).considerExifParams(true);
		setDefaultImage(builder, defaultResId);
		ImageLoader.getInstance().displayImage(toLoaderUri(path), view, builder.build());
	}

	/**
	 * The address an image string is loaded from; see ContentTextUtils.resolveImageUrl (type 1 the
	 * original, 0 the thumbnail).
	 */
	public static String getImageUrl(String url, int type) {
		return ContentTextUtils.resolveImageUrl(url, type);
	}

	/**
	 * True when the path names a picture file that exists on the device.
	 */
	public static boolean hasLocalImagePath(String path) {
		return ContentTextUtils.isAbsoluteLocalPath(path) && new File(path).isFile();
	}

	/**
	 * The size a single local picture of a post is shown at (the rule of
	 * ContentTextUtils.getImageSizeForDisplay); the default size when the file cannot be read.
	 */
	public static net.quameto.guluguluapp.module.image.model.ImageSize getImageSize(String path) {
		net.quameto.guluguluapp.module.image.model.ImageSize result = new net.quameto.guluguluapp.module.image.model.ImageSize();
		ImageSize size = ContentTextUtils.getLocalImageSize(path);
		if (size != null) {
			int orientation = readExifRotation(path);
			int width = orientation % 180 == 0 ? size.getWidth() : size.getHeight();
			int height = orientation % 180 == 0 ? size.getHeight() : size.getWidth();
			float unit = YoYoApplication.getInstance().getResources().getDimension(R.dimen.image_midle_size);
			float[] display = ContentTextUtils.fitDisplaySize(width, height, unit);
			result.width = (int) display[0];
			result.height = (int) display[1];
		}
		return result;
	}

	/* ---------------- camera ---------------- */

	/**
	 * Uri the last picture or video taken with takePhotoOrVideo is written to.
	 */
	public static Uri getUri() {
		return takePhotoUri;
	}

	/**
	 * Opens the camera for a picture ("image") or a video ("video") with the request code 200;
	 * the result is written to the returned uri, which getUri keeps.
	 */
	public static Uri takePhotoOrVideo(Context context, String type) {
		boolean video = "video".equals(type);
		File dir = new File(StorageUtils.getImageDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		File file = new File(dir, (video ? "VID_" : "IMG_") + System.currentTimeMillis() + (video ? ".mp4" : ".jpg"));
		takePhotoUri = Uri.fromFile(file);
		Intent intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, takePhotoUri);
		try {
			if (context instanceof Activity) {
				((Activity) context).startActivityForResult(intent, REQUEST_TAKE_PHOTO);
			} else {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			ToastUtil.showToast("没有可用的相机");
		}
		return takePhotoUri;
	}

	/* ---------------- bitmaps ---------------- */

	/**
	 * Saves a picture (a cut image) as a JPEG in the temporary directory and returns its path.
	 */
	public static String saveBitmap(Bitmap bitmap) {
		File dir = new File(StorageUtils.getTempCompressDir());
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String path = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
		return StorageUtils.saveBitmap(bitmap, path, 90);
	}

	/**
	 * Saves a picture under dir/fileName (PNG when the name says so, JPEG otherwise) and returns
	 * its path.
	 */
	public static String saveBitmap(Bitmap bitmap, String dir, String fileName) {
		File directory = new File(dir);
		if (!directory.exists()) {
			directory.mkdirs();
		}
		return StorageUtils.saveBitmap(bitmap, new File(directory, fileName).getAbsolutePath(), 100);
	}

	/**
	 * Decodes a drawable scaled down (by powers of two) to about the requested size.
	 */
	public static Bitmap decodeSampledBitmapFromResource(int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(YoYoApplication.getInstance().getResources(), resId, options);
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(YoYoApplication.getInstance().getResources(), resId, options);
	}

	/**
	 * Turns a picture decoded from a camera file upright by the file's EXIF orientation. Null, or
	 * a file without rotation, gives the bitmap back unchanged.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, String path) {
		if (bitmap == null) {
			return null;
		}
		int degrees = readExifRotation(path);
		if (degrees == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		try {
			Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			if (rotated != bitmap) {
				bitmap.recycle();
			}
			return rotated;
		} catch (OutOfMemoryError e) {
			return bitmap;
		}
	}

	/* ---------------- internals ---------------- */

	private static int readExifRotation(String path) {
		if (!ContentTextUtils.isAbsoluteLocalPath(path)) {
			return 0;
		}
		try {
			int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		int inSampleSize = 1;
		if (reqWidth <= 0 || reqHeight <= 0) {
			return inSampleSize;
		}
		while (options.outWidth / (inSampleSize * 2) >= reqWidth && options.outHeight / (inSampleSize * 2) >= reqHeight) {
			inSampleSize *= 2;
		}
		return inSampleSize;
	}

	/**
	 * A device path becomes a file uri for the loader; other addresses are used as they are.
	 */
	private static String toLoaderUri(String address) {
		if (ContentTextUtils.isAbsoluteLocalPath(address)) {
			return "file://" + address;
		}
		return address;
	}

	private static void setDefaultImage(DisplayImageOptions.Builder builder, int defaultResId) {
		if (defaultResId != 0) {
			builder.showImageOnLoading(defaultResId).showImageForEmptyUri(defaultResId).showImageOnFail(defaultResId);
		}
	}

	private static DisplayImageOptions buildOptions(int defaultResId) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.considerExifParams(true);
		setDefaultImage(builder, defaultResId);
		return builder.build();
	}

	private static void display(String url, boolean original, ImageView view, int defaultResId, int width, int height,
			ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		if (view == null) {
			return;
		}
		String address = ContentTextUtils.resolveImageUrl(url, original ? 1 : 0);
		ImageLoader.getInstance().displayImage(toLoaderUri(address), view, buildOptions(defaultResId),
				new CachingListener(url, original, width, height, listener), progressListener);
	}

	private static void load(String url, boolean original, ImageSize targetSize, int defaultResId,
			ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
		String address = ContentTextUtils.resolveImageUrl(url, original ? 1 : 0);
		int width = targetSize == null ? 0 : targetSize.getWidth();
		int height = targetSize == null ? 0 : targetSize.getHeight();
		ImageLoader.getInstance().loadImage(toLoaderUri(address), targetSize, buildOptions(defaultResId),
				new CachingListener(url, original, width, height, listener), progressListener);
	}

	/**
	 * Hands the loader's callbacks on with the caller's url, and caches a loaded bitmap under the
	 * sized name of the size it is shown at: the size given by the caller, else the view's laid
	 * out size, else its layout size.
	 */
	private static final class CachingListener implements ImageLoadingListener {
		private final String url;
		private final boolean original;
		private final int width;
		private final int height;
		private final ImageLoadingListener listener;

		CachingListener(String url, boolean original, int width, int height, ImageLoadingListener listener) {
			this.url = url;
			this.original = original;
			this.width = width;
			this.height = height;
			this.listener = listener;
		}

		@Override
		public void onLoadingStarted(String imageUri, View view) {
			if (listener != null) {
				listener.onLoadingStarted(url, view);
			}
		}

		@Override
		public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
			if (listener != null) {
				listener.onLoadingFailed(url, view, failReason);
			}
		}

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null && !TextUtils.isEmpty(url)) {
				int w = width;
				int h = height;
				if ((w <= 0 || h <= 0) && view != null) {
					w = view.getWidth();
					h = view.getHeight();
					if (w <= 0 || h <= 0) {
						ViewGroup.LayoutParams params = view.getLayoutParams();
						if (params != null) {
							w = params.width;
							h = params.height;
						}
					}
				}
				if (w > 0 && h > 0) {
					YoYoApplication.getInstance().putCachedBitmap(
							ContentTextUtils.getSizedImageName(url, original, w, h), loadedImage);
				}
			}
			if (listener != null) {
				listener.onLoadingComplete(url, view, loadedImage);
			}
		}

		@Override
		public void onLoadingCancelled(String imageUri, View view) {
			if (listener != null) {
				listener.onLoadingCancelled(url, view);
			}
		}
	}
}
