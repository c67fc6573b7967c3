/*
 * Public entry point for uploads. It checks the path, creates an UploadTask whose retry() starts
 * the first attempt, and routes every outcome through notifyCallback. notifyCallback posts a
 * message to the shared handler so that CallbackHandler delivers the result. initHandler must run
 * before any result is posted.
 */
package net.quameto.guluguluapp.common.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.io.File;

public class FileUploader {
	static Handler handler;
	static String dataKey = "MessageDataKey";
	static String thumbSuffix = "_s", originalSuffix = "";      //缩略图直接使用原图时，url后面没有后缀
	static int thumbSize = 230;

	public static void initHandler() {
		// Handler's no-argument constructor binds to the calling thread's Looper, so callbacks run
		// on that thread, and that thread needs a Looper.
		handler = new CallbackHandler();
	}

	public static void uploadFile(String filePath, UploadCallback callback) {
		uploadFileWithOptions(filePath, false, false, callback);
	}

	public static void uploadThumbnail(String filePath, UploadCallback callback) {
		uploadFileWithOptions(filePath, true, false, callback);
	}

	public static void uploadFileWithOptions(final String filePath, final boolean isImage,
			final boolean needJoinThumb, final UploadCallback uploadCallback) {
		// Invalid input is reported asynchronously through the handler, like any other failure.
		if (TextUtils.isEmpty(filePath)) {
			notifyCallback(uploadCallback, null);
			return;
		}
		final File file = new File(filePath);
		if (!file.exists() || !file.isFile()) {
			notifyCallback(uploadCallback, null);
			return ;
		}

		UploadTask uploadTask = new UploadTask(filePath, file, isImage, needJoinThumb, uploadCallback);
		uploadTask.retry();

	}

	static void notifyCallback(UploadCallback callback, FileInfo fileInfo) {
		Message msg = new Message();
		msg.obj = callback;
		if (fileInfo != null) {
			Bundle data = new Bundle();
			// A null FileInfo leaves the message without data, which CallbackHandler turns into an
			// empty, unusable result.
			data.putSerializable(dataKey, fileInfo);
			msg.setData(data);
		}
		handler.sendMessage(msg);
	}
}
