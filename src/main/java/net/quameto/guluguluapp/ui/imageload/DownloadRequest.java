/*
 * Download record for a GIF whose final and temporary file locations both come from
 * GifLoader.buildCachePath, keyed by the request URL.
 */
package net.quameto.guluguluapp.ui.imageload;

import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;

class DownloadRequest extends DownloadingModel {

	private static final long serialVersionUID = 1L;
	/**
	 * Optional name for the cached file; when it is null, buildCachePath names the file from the
	 * URL's MD5 hash.
	 */
	public String fileName;

	public DownloadRequest(String originalUrl, String callbackId, int type) {
		super(originalUrl, callbackId, type);
	}

	@Override
	public String getFilePath() {
		return GifLoader.buildCachePath(getUrl(), fileName, false);
	}

	@Override
	public String getTempFilePath() {
		return GifLoader.buildCachePath(getUrl(), fileName, true);
	}
}
