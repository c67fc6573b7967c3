/*
 * Receives each upload's UploadResult on the thread of FileUploader's handler.
 */
package net.quameto.guluguluapp.common.upload;

public interface UploadCallback {
	
	public void onExecuted(UploadResult uploadResult);
}
