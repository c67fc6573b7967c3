/*
 * Reply to the app-details request, holding the authorizing app's name and logo URL, which are
 * read and written through getGameName and getLogoURL.
 */
package net.quameto.guluguluapp.module.oauth.been;

import net.quameto.guluguluapp.common.protocol.entity.Response;

public class AuthResponse extends Response {
	private String name, logo;

	public String getGameName() {
		return name;
	}

	public String getLogoURL() {
		return logo;
	}

	public void setGameName(String name) {
		this.name = name;
	}

	public void setLogoURL(String logo) {
		this.logo = logo;
	}
}
