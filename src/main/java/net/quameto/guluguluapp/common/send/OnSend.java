/*
 * Receives a send task's model and message on success, on failure, or when an image upload fails.
 */
package net.quameto.guluguluapp.common.send;

public interface OnSend {
    public void onSendSuccess(Object object, String msg);
    public void onSendFailed(Object object, String msg);
    public void onUploadFailed(Object object, String msg);
}
