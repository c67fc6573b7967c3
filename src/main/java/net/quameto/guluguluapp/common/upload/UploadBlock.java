/*
 * One numbered chunk of file data, with a retry count that starts at zero and only grows through
 * addRetry.
 */
package net.quameto.guluguluapp.common.upload;

public class UploadBlock {
	public byte[] data;
	public int index;
	private int retries;
	
	public UploadBlock() {}
	
	public UploadBlock(byte[] data, int index) {
		this.data = data;
		this.index = index;
	}
	
	public void addRetry() {
		retries += 1;
	}
	
	public int getRetries() {
		return retries;
	}
}
