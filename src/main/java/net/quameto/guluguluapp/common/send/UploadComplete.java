/*
 * Defines a callback type with one method, uploadComplete, which takes no arguments and returns
 * nothing.
 */
package net.quameto.guluguluapp.common.send;

public interface UploadComplete {
	void uploadComplete();
}
