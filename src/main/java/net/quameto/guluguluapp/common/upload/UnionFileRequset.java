/*
 * Request body for the union-file call that UploadTask sends after all blocks are uploaded. It
 * carries the file key, the block count in indexCount, the suffix, a 0 or 1 thumbnail flag, and
 * the image width and height. UploadTask fills it with setDatas and reuses one instance across
 * retries.
 */
package net.quameto.guluguluapp.common.upload;

import net.quameto.guluguluapp.common.protocol.entity.Request;

public class UnionFileRequset extends Request {
	private String fileKey;
	private int indexCount;
	private String fileSuffix;
	private int isUploadThm;
	private int width;
	private int height;
	
	public String getFileKey() {
		return fileKey;
	}
	public String getFileSuffix() {
		return fileSuffix;
	}
	public int getHeight() {
		return height;
	}
	public int getIndexCount() {
		return indexCount;
	}
	public int getIsUploadThm() {
		return isUploadThm;
	}
	public int getWidth() {
		return width;
	}
	/**
	 * Sets every field at once; isUploadThm is 1 when a thumbnail is wanted, as passed by
	 * UploadTask.
	 */
	public void setDatas(String fileKey, int indexCount, String fileSuffix, int isUploadThm, int width, int height) {
		this.fileKey = fileKey;
		this.indexCount = indexCount;
		this.fileSuffix = fileSuffix;
		this.isUploadThm = isUploadThm;
		this.width = width;
		this.height = height;
	}
	public void setFileKey(String fileKey) {
		this.fileKey = fileKey;
	}
	public void setFileSuffix(String fileSuffix) {
		this.fileSuffix = fileSuffix;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public void setIndexCount(int indexCount) {
		this.indexCount = indexCount;
	}
	public void setIsUploadThm(int isUploadThm) {
		this.isUploadThm = isUploadThm;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	
}
