/*
 * Holds the state of one upload across attempts: the FileInfo, the file key, the flags, the
 * callback and a FinishCounter shared with the block tasks. retry() starts each attempt on a
 * BlockQueryThread. Once every block is done, the counter calls requestUpload, whose response
 * either completes the upload, starts another attempt for missing blocks, or reports failure.
 * fileInfo is built once, by prepareFileInfo on the first attempt, and reused after that.
 */
package net.quameto.guluguluapp.common.upload;

import android.text.TextUtils;

import java.io.File;
import java.util.UUID;

import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.UploadFileDb;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.ui.imageload.GifFrameExtractor;
import net.quameto.guluguluapp.util.StorageUtils;

class UploadTask {
	private int retryCount;
	FileInfo fileInfo;
	String fileKey;
	UploadCallback callback;
	File file;
	private String filePath;
	boolean isImage, needThumbnail;
	UnionFileRequset request = null;
	static ResponeHandler<UploadFileResponse> responseHandler = new UploadResponseHandler();
	/**
	 * Created with this task so FinishCounter can call back into it; every attempt shares it, and
	 * retry() resets it.
	 */
	BlockTaskCounter counter = new FinishCounter(this);

	public UploadTask(String filePath, File file, boolean isImage, boolean needJoinThumb, UploadCallback callback) {
		this.filePath = filePath;
		this.file = file;
		this.isImage = isImage;
		this.needThumbnail = needJoinThumb;
		this.callback = callback;
	}

	final void requestUpload(String fileId, String fileKey, boolean isImage, int blockCount, String suffix, boolean needJoinThumb, int width, int height, UploadCallback callback) {
		if (request == null) {
			request = new UnionFileRequset();
		}
		request.setDatas(fileKey, blockCount, suffix, needJoinThumb ? 1 : 0, width, height);
		UploadFileResponse response = (UploadFileResponse) YoYoClient.doRequest(ApiConfig.getUnionFile(), request, responseHandler);
		// Success needs a response whose opCode and getCode both equal 1; anything else, including
		// null, goes to handleFailure.
		if (response != null && response.opCode == 1 && response.getCode() == 1) {
			handleResponse(response);
		} else {
			handleFailure(response);
		}
	}

	private void handleResponse(UploadFileResponse response) {
		if (fileInfo == null) {
			FileUploader.notifyCallback(callback, fileInfo);
		} else {
			// The server's width and height become the thumbnail size.
			fileInfo.thmWidth = response.width;
			fileInfo.thmHeight = response.height;
			fileInfo.url = response.url;
			fileInfo.isOriginalUrl = response.isOrigninalUrl();
			try {
				// Storing the finished record lets prepareFileInfo answer a later upload of the
				// same file without uploading it again.
				UploadFileDb.insertFileInfo(fileInfo);
			} catch (Exception e) {
			}
			// The callback is posted before cleanup, so cleanup errors, which are ignored, never
			// affect the result.
			FileUploader.notifyCallback(callback, fileInfo);
			try {
				if (fileInfo.isNeedThm) {
					StorageUtils.deleteFile(fileInfo.getCompressImagePath());
				}
			} catch (Exception e) {
			}
			try {
				UploadFileDb.deleteAllBlocks(fileInfo.fileKey);
			} catch (Exception e) {
			}
		}
	}

	boolean prepareFileInfo(File sourceFile) {
		// The id comes from the original path, time and length, so it stays the same even when a
		// large GIF is replaced by its compressed copy below.
		String fileId = FileInfo.getFileId(filePath, sourceFile.lastModified(), sourceFile.length());
		FileInfo dbFileInfo = null;
		try {
			dbFileInfo = UploadFileDb.selectUploadFile(fileId);
		} catch (Exception e) {
		}
		if (dbFileInfo != null) {
			// A stored url means the file was uploaded before, so the result is reported at once
			// and true is returned so that BlockQueryThread stops.
			if (!TextUtils.isEmpty(dbFileInfo.url)) {
				dbFileInfo.isImage = isImage;
				dbFileInfo.isNeedThm = needThumbnail;
				FileUploader.notifyCallback(callback, dbFileInfo);
				return true;
			}
			// Reusing the stored key lets blocks that were already uploaded be found and skipped.
			fileKey = dbFileInfo.fileKey;
		}
		String suffix = null;
		try {
			suffix = FileTypeUtils.getFileExtension(filePath);
		}catch (Throwable e) {
		}
		// When the header is unknown, the suffix comes from the file name.
		if (suffix == null) {
			suffix = StorageUtils.getFileExtension(filePath);
		}

		// 过大的gif压缩后按jpg上传
		if (FileTypeUtils.isGifFile(suffix) && sourceFile.length() > 1048576L) {
			suffix = "jpg";
			String compressImagePath = FileInfo.getCompressImagePath(fileId, "jpg");
			File compressFile = new File(compressImagePath);
			if (!compressFile.exists() || !compressFile.isFile()) {
				// The first frame is extracted only when no compressed copy exists yet. Later
				// steps read from filePath, which now points at that copy, while time and length
				// still come from the original file.
				GifFrameExtractor.extractFirstFrame(filePath, compressImagePath);
			}
			filePath = compressImagePath;
		}

		this.fileInfo = new FileInfo(filePath, sourceFile.lastModified(), sourceFile.length(), isImage, FileUploader.thumbSize, FileUploader.thumbSize);
		if (dbFileInfo != null) {
			fileInfo.blockCount = dbFileInfo.blockCount;
		}
		fileInfo.fileId = fileId;
		if (fileKey == null) {
			// A new random key is used only when no earlier record supplied one.
			this.fileKey = UUID.randomUUID().toString();
		}
		fileInfo.fileKey = fileKey;

		fileInfo.isNeedThm = needThumbnail;
		fileInfo.setSuffix(suffix);

		return false;
	}

	private void handleFailure(UploadFileResponse response) {
		// If the server lists missing blocks, their records are deleted so the next attempt
		// uploads them again; a database error falls through to failure.
		if (response != null && response.notExistIndex != null && response.notExistIndex.length != 0) {
			try {
				UploadFileDb.deleteBlocks(fileKey, response.notExistIndex);
				retry();
				return;
			} catch (Exception e) {
			}
		}
		FileUploader.notifyCallback(callback, null);
	}

	public void retry() {
		// The first three calls start an attempt and the fourth reports failure. Resetting the
		// counter clears the counts and shuts down the previous pool before the new attempt
		// begins.
		retryCount++;
		if (retryCount > 3) {
			FileUploader.notifyCallback(callback, null);
		} else {
			counter.reset();
			new BlockQueryThread(this).start();
		}
	}
}
