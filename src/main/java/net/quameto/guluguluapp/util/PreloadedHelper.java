/*
 * Holds nothing and cannot be instantiated, so loading the class is the only effect it can have.
 */
package net.quameto.guluguluapp.util;

/**
 * Loaded together with the messaging classes when the application class initialises (see
 * YoYoApplication), so that its loading does not happen later on a worker thread.
 */
public final class PreloadedHelper {

	/**
	 * Private so the class is never instantiated; it exists only to be loaded.
	 */
	private PreloadedHelper() {
	}
}
