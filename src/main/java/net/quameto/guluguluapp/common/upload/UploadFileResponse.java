/*
 * Server reply to the union-file request. notExistIndex lists the block indexes the server lacks,
 * and an isOriginalUrl of 1 means true.
 */
package net.quameto.guluguluapp.common.upload;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class UploadFileResponse extends Response{
	public String fileKey;
	public int width;
	public int height;
	public String url;
	public Integer[] notExistIndex;
	private int isOriginalUrl;
	
	public boolean isOrigninalUrl() {
		return isOriginalUrl == 1;
	}
}
