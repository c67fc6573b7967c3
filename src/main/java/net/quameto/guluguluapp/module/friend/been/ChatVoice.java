/*
 * Serializable voice message body: an integer length and a url.
 */
package net.quameto.guluguluapp.module.friend.been;

import java.io.Serializable;

public class ChatVoice implements Serializable {
	private static final long serialVersionUID = 1L;

	public int len;

	public String url;
}
