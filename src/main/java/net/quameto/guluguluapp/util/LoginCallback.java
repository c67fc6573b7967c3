/*
 * Base login-result callback whose method does nothing; subclasses override it to react to success
 * or failure.
 */
package net.quameto.guluguluapp.util;

public class LoginCallback {

	public void onLoginResult(String label, String password, boolean ok){
	}
}
