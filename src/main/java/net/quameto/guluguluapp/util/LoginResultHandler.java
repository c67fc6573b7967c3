/*
 * Turns a login-result Message into a callback on the thread that owns this Handler: msg.obj must
 * be a LoginCallback, the bundle supplies userName and password, and success means msg.what equals
 * 200.
 */
package net.quameto.guluguluapp.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

final class LoginResultHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Object cbObj = msg.obj;
			Bundle data = msg.getData();
			// Messages that lack a bundle or a LoginCallback object are dropped without any
			// callback.
			if (data != null && cbObj != null && cbObj instanceof LoginCallback) {
				String userName = data.getString("userName");
				String password = data.getString("password");
				((LoginCallback)cbObj).onLoginResult(userName, password, msg.what == 200);
			}
		}
}
