/*
 * Loads animated GIFs for display. buildCachePath derives cache file paths from URLs, and files
 * are decoded either frame by frame into an ImageBitmap or as a platform Movie. display and
 * displayMovie first look in the application's GIF cache. On a miss they start one ImageLoadTask
 * per key, and pendingUrls lets repeated requests for the same key share that single task.
 */
package net.quameto.guluguluapp.ui.imageload;

import android.graphics.Movie;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.ui.faceview.GifMovieView;
import net.quameto.guluguluapp.ui.faceview.FaceLoadCallback;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.Md5Hex;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.StorageUtils;

public class GifLoader {

	/**
	 * Keys for which a load task has been started; display and displayMovie only ever add to it.
	 * Both static lists are plain ArrayLists with no locking and are shared by every caller.
	 */
	static List<String> pendingUrls = new ArrayList<String>();
	/**
	 * Callbacks waiting on a key. Several callbacks may be queued for one task.
	 */
	static List<PendingCallback> pendingCallbacks = new ArrayList<PendingCallback>();

	public static String resolveFilePath(String url) {
		return buildCachePath(url, null, false);
	}

	/**
	 * Absolute local paths are returned unchanged. Otherwise the name is the suggested one, or
	 * else the input's MD5 hex plus ".gif" (the raw input if hashing throws), with one leading dot
	 * dropped. The file goes in the GIF cache dir with a "." prefix, or ".temp_" for temporary
	 * files: a URL hashing to H becomes <dir>/.H.gif and <dir>/.temp_H.gif.
	 */
	static String buildCachePath(String input, String suggestedName, boolean temporary) {
		String path = input;
		if (!ContentTextUtils.isAbsoluteLocalPath(path)) {
			String fileName;
			if (suggestedName == null) {
				fileName = input;
				try {
					fileName = Md5Hex.md5Hex(input);
				} catch (Exception e) {
				}
				fileName = fileName + ".gif";
			} else {
				fileName = suggestedName;
			}
			// Stripping the dot keeps the hidden-file prefix added below from doubling into
			// "..name".
			if (fileName.startsWith(".")) {
				fileName = fileName.substring(1);
			}
			StringBuffer stringBuffer = new StringBuffer();
			stringBuffer.append(StorageUtils.getGifCacheDir()).append(File.separator);
			if (temporary) {
				stringBuffer.append(".").append("temp_");
			} else {
				stringBuffer.append(".");
			}
			stringBuffer.append(fileName);
			path = stringBuffer.toString();
		}
		return path;
	}

	public static ImageResult decodeFile(File file, boolean useMovieDecoder) {
		if (useMovieDecoder) {
			return decodeWithMovie(file);
		} else {
			return decodeWithDecoder(file);
		}
	}

	/**
	 * Reads the whole file with ImageBitmap, and close() decodes every frame past the first, so
	 * all frames are in memory before this returns. It returns null when the file is missing or
	 * the decoder could not be built. The figure passed to ImageResult is three times the file's
	 * available() byte count.
	 */
	public static ImageResult decodeWithDecoder(File file) {
		ImageResult imageResult = null;
		ImageBitmap gifImage = null;
		int byteCount = 0;
		if ((file != null) && file.exists() && file.isFile()) {
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				byteCount = inputStream.available();
				gifImage = new ImageBitmap(inputStream);
				// close() reads the remaining frames and closes the stream
				gifImage.close();
			} catch (Throwable e) {
				e.printStackTrace();
				// On failure the stream may still be open, so it is closed here; the successful
				// path relies on close() above.
				try {
					inputStream.close();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}
		}
		if (gifImage != null) {
			imageResult = new ImageResult(gifImage, byteCount * 3);
		}
		return imageResult;
	}

	/**
	 * Decodes with the platform Movie. The buffer is twice the file's available() size and is
	 * marked for that length, so Movie.decodeStream can rewind anywhere in the data it reads. It
	 * returns null if the file is missing or no movie results, and the doubled count is what goes
	 * to ImageResult.
	 */
	public static ImageResult decodeWithMovie(File file) {
		ImageResult imageResult = null;
		Movie movie = null;
		int byteCount = 0;
		if ((file != null) && file.exists() && file.isFile()) {
			InputStream inputStream = null;
			BufferedInputStream bufferedInputStream = null;
			try {
				inputStream = new FileInputStream(file);
				byteCount = inputStream.available() * 2;
				bufferedInputStream = new BufferedInputStream(inputStream, byteCount);
				bufferedInputStream.mark(byteCount);
				movie = Movie.decodeStream(bufferedInputStream);
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				try {
					bufferedInputStream.close();
				} catch (Exception e) {
				}
				try {
					inputStream.close();
				} catch (Exception e) {
				}
			}
		}
		if (movie != null) {
			imageResult = new ImageResult(movie, byteCount);
		}
		return imageResult;
	}

	/**
	 * Shows a GIF in imageView, or passes the drawable to callback when imageView is null. The
	 * cache key is callbackKey for higherQuality requests and the resolved local path otherwise.
	 * On a hit, a new ImageDrawable is built from the cached decoder and used at once. On a miss,
	 * the view is cleared, the loading view is shown and loading is handed to ImageLoadTask.
	 * Nothing happens when both callbackKey and url are null.
	 */
	public static void display(ImageView imageView, View loadingView, boolean higherQuality, String callbackKey,
			String url, ImageLoadCallback callback, ImageLoadingProgressListener progressListener) {
		if ((callbackKey != null) || (url != null)) {
			String localPath = ContentTextUtils.resolveImageUrl(url, 1);
			String cacheKey;
			if (higherQuality) {
				cacheKey = callbackKey;
			} else {
				cacheKey = localPath;
			}
			ImageResult imageResult = YoYoApplication.getInstance().getCachedGif(cacheKey);
			ImageDrawable gifDrawable = null;
			if ((imageResult != null) && (imageResult.bitmap != null)) {
				if (loadingView != null) {
					loadingView.setVisibility(View.GONE);
				}
				try {
					// Building the drawable starts decoding the remaining frames on a background
					// thread. If it throws, gifDrawable stays null and the code falls through to a
					// fresh load.
					gifDrawable = new ImageDrawable(imageResult.bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (gifDrawable != null) {
					if ((gifDrawable.getFirstFrame() == null) && (imageView != null)) {
						// With no first frame available, the cached file is loaded into the view
						// as a still image.
						MultimediaUtil.loadBigImage(resolveFilePath(localPath), imageView, 0);
					}
					if (imageView != null) {
						imageView.setImageDrawable(gifDrawable);
						gifDrawable.setVisible(true, true);
					} else if (callback != null) {
						callback.onLoadSucceeded(callbackKey, url, gifDrawable, true);
					}
					return;
				}
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			if (imageView != null) {
				imageView.setImageDrawable(null);
			}
			String pendingKey;
			if (url == null) {
				pendingKey = callbackKey;
			} else {
				pendingKey = url;
			}
			// The callback is queued even when no new task is started below.
			if (callback != null) {
				pendingCallbacks.add(new PendingCallback(callbackKey, pendingKey, callback));
			}
			// pendingKey is the URL, or callbackKey when url is null, so several views asking for
			// the same URL start only one task.
			if (!pendingUrls.contains(pendingKey)) {
				pendingUrls.add(pendingKey);
				new ImageLoadTask(false, callbackKey, url, localPath, cacheKey, pendingKey, progressListener)
						.execute(new Boolean[] { false });
			}
		}
	}

	public static void displayGif(boolean higherQuality, String callbackKey, String url,
			ImageLoadCallback callback, ImageLoadingProgressListener progressListener) {
		display(null, null, higherQuality, callbackKey, url, callback, progressListener);
	}

	/**
	 * Movie-based variant for GifMovieView that runs only when callbackKey contains
	 * ContentTextUtils.HASH. The cache lookup and the task are both keyed by callbackKey. The
	 * callback is set on the task directly rather than queued in pendingCallbacks, so a second
	 * caller for a key that is already pending gets no callback stored.
	 */
	public static void displayMovie(GifMovieView gifMovieView, ProgressBar progressBar, String callbackKey,
			String url, FaceLoadCallback callback) {
		if ((gifMovieView != null) && (callbackKey != null) && callbackKey.contains(ContentTextUtils.HASH)) {
			ImageResult imageResult = YoYoApplication.getInstance().getCachedGif(callbackKey);
			if (imageResult != null) {
				if (progressBar != null) {
					progressBar.setVisibility(View.GONE);
				}
				gifMovieView.setMovie(imageResult.movie);
			} else {
				if (progressBar != null) {
					progressBar.setVisibility(View.VISIBLE);
				}
				gifMovieView.reset();
				String pendingKey;
				if (callbackKey == null) {
					pendingKey = url;
				} else {
					pendingKey = callbackKey;
				}
				if (!pendingUrls.contains(pendingKey)) {
					pendingUrls.add(pendingKey);
					String localPath = ContentTextUtils.resolveImageUrl(url, 1);
					ImageLoadTask imageLoadTask = new ImageLoadTask(true, callbackKey, url, localPath, callbackKey,
							pendingKey, null);
					imageLoadTask.callback = callback;
					imageLoadTask.execute(new Boolean[] { true });
				}
			}
		}
	}
}
