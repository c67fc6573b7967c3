/*
 * Runs one upload attempt on its own thread. It builds the task's FileInfo if it is absent,
 * stopping when the file was already uploaded or reporting failure through the callback if
 * preparation throws. It then passes the stored block indexes and the shared counter to
 * FileBlockUploader.prepareUpload.
 */
package net.quameto.guluguluapp.common.upload;

import java.util.List;

import net.quameto.guluguluapp.common.db.UploadFileDb;

class BlockQueryThread extends Thread {
	final UploadTask uc;

	BlockQueryThread(UploadTask uc) {
		this.uc = uc;
	}

	@Override
	public void run() {
		List<Integer> uploadedBlocks = null;
		// Later attempts skip this step because they keep the FileInfo from the first attempt.
		if (uc.fileInfo == null) {
			try {
				boolean haveUploaded = uc.prepareFileInfo(uc.file);
				if (haveUploaded) {
					return;
				}
			} catch (Exception e) {
				FileUploader.notifyCallback(uc.callback, null);
				return;
			}
		}
		try {
			// If the query fails, the list stays null and the upload continues with it.
			uploadedBlocks = UploadFileDb.queryFileBlocks(uc.fileInfo.fileKey);
		} catch (Throwable e) {
		}
		FileBlockUploader.prepareUpload(uc.fileInfo, uc.fileKey, uc.isImage, uploadedBlocks, uc.counter);
	}
}
