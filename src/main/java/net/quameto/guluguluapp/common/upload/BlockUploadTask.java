/*
 * Uploads one file block on a worker: it builds the block URL from the server base, the current
 * XMPP JID and token, the file key, the block's index and byte length, sends the block through
 * FileBlockUploader with retries, and reports acceptance to the shared counter.
 */
package net.quameto.guluguluapp.common.upload;

import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;

final class BlockUploadTask implements Runnable {
	final String serverUrl;
	final String fileKey;
	final UploadBlock block;
	final FileInfo fileInfo;
	final BlockTaskCounter callback;
	
	BlockUploadTask(String serverUrl, String fileKey, UploadBlock block, FileInfo fileInfo, BlockTaskCounter callback) {
		this.serverUrl = serverUrl;
		this.fileKey = fileKey;
		this.block = block;
		this.fileInfo = fileInfo;
		this.callback = callback;
	}
	
	@Override
	public void run() {
		String url = String.format("%s/%s/%s?fileKey=%s&index=%d&size=%d", serverUrl, XmppUtils.getRequsetJid(), XmppUtils.getToken(), fileKey, block.index, block.data.length);
		Response response = FileBlockUploader.uploadBlockWithRetry(url, fileKey, fileInfo.getSuffix(), block);
		// Without a counter the block is still uploaded, but nothing hears the outcome.
		if (callback != null) {
			callback.onBlockFinished(FileBlockUploader.isUploadSuccess(response));
		}
	}
}
