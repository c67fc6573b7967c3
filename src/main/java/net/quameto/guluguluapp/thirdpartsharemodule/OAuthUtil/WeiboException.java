/*
 * Unchecked exception whose four constructors pass the message and cause straight to
 * RuntimeException, so callers need not declare it.
 */
package net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil;

public class WeiboException extends RuntimeException {

	private static final long serialVersionUID = 475022994858770424L;

	public WeiboException() {
	}

	public WeiboException(String message) {
		super(message);
	}

	public WeiboException(String message, Throwable cause) {
		super(message, cause);
	}

	public WeiboException(Throwable cause) {
		super(cause);
	}

}
