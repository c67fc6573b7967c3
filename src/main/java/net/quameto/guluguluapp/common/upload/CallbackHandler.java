/*
 * Runs on the handler's looper and turns each posted message into an UploadResult for the
 * UploadCallback carried in msg.obj. The URL is built from the FileInfo in the message bundle, and
 * messages without a callback are ignored.
 */
package net.quameto.guluguluapp.common.upload;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

final class CallbackHandler extends Handler {
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Object callback = msg.obj;
		if (callback != null && callback instanceof UploadCallback) {
			// Without a FileInfo the result keeps its empty url and stays unusable, which is how
			// failures arrive.
			FileInfo fileInfo = null;
			Bundle data = msg.getData();
			if (data != null) {
				Object fileInfoO = data.get(FileUploader.dataKey);
				if (fileInfoO != null && fileInfoO instanceof FileInfo) {
					fileInfo = (FileInfo) fileInfoO;
				}
			}
			UploadCallback uploadCallback = (UploadCallback) callback;
			UploadResult result = new UploadResult();
			if (fileInfo != null) {
				// A FileInfo with no url gives an empty, unusable result.
				String urlToUse = FileUploader.originalSuffix;
				if (!TextUtils.isEmpty(fileInfo.url)) {
					String suffix = fileInfo.getSuffix();
					if (fileInfo.isImage && fileInfo.isNeedThm) {
						String original = fileInfo.url;
						// Example: url "u", suffix jpg, size 800x600, thumbnail 230x230 and
						// isOriginalUrl false give "u.jpg_size800x600#u_s.jpg_size230x230". With
						// isOriginalUrl true, the part after # becomes "u.jpg_size230x230".
						urlToUse = String.format("%s.%s_size%dx%d#%s%s.%s_size%dx%d", original, suffix, fileInfo.width, fileInfo.height, original,
								fileInfo.isOriginalUrl ? FileUploader.originalSuffix : FileUploader.thumbSuffix, suffix, fileInfo.thmWidth, fileInfo.thmHeight);
					}
					else if (!fileInfo.isImage) {
						// Non-images get just the suffix, e.g. "u.amr".
						urlToUse = String.format("%s.%s", fileInfo.url, suffix);
					}
					else {
						urlToUse = String.format("%s.%s_size%dx%d", fileInfo.url, suffix, fileInfo.width, fileInfo.height);
					}
					result.setUrlUsable(true);
				}
				result.setUrl(urlToUse);
			}
			uploadCallback.onExecuted(result);
		}
	}
}
