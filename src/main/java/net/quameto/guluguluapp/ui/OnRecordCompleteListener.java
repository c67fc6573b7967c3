/*
 * Callback that receives a path string together with an int count named seconds.
 */
package net.quameto.guluguluapp.ui;

public interface OnRecordCompleteListener {
	void onRecordComplete(String path, int seconds);
}
