/*
 * WeiboException that also carries an integer status code, set once in the constructor and read
 * back through getStatusCode.
 */
package net.quameto.guluguluapp.thirdpartsharemodule.OAuthUtil;

public class WeiboHttpException extends WeiboException {

	private static final long serialVersionUID = 1L;
	private final int mStatusCode;

	public WeiboHttpException(String message, int statusCode) {
		super(message);
		this.mStatusCode = statusCode;
	}

	public int getStatusCode() {
		return this.mStatusCode;
	}

}
