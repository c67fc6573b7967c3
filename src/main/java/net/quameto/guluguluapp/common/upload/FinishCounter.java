/*
 * Ties the block counter to its UploadTask. When every block succeeded, it sends the union-file
 * request through requestUpload on the thread that reported the last block; otherwise it reports
 * failure.
 */
package net.quameto.guluguluapp.common.upload;

class FinishCounter extends BlockTaskCounter {
	final UploadTask uc;

	FinishCounter(UploadTask uc) {
		this.uc = uc;
	}

	@Override
	public synchronized void onFinished(boolean finished) {
		if (finished) {
			uc.requestUpload(uc.fileInfo.getFileId(), uc.fileKey, uc.isImage, uc.fileInfo.blockCount, uc.fileInfo.getSuffix(), uc.needThumbnail, uc.fileInfo.width, uc.fileInfo.height,
					uc.callback);
		}
		else {
			FileUploader.notifyCallback(uc.callback, null);
		}
	}

}
