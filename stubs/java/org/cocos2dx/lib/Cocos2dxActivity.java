// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (not served by any registry): a plain
// Activity that runs no scene and loads no native engine. It keeps the current instance, and
// closeCocosScene() closes the scene by finishing that activity on the main looper.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class Cocos2dxActivity extends Activity {
	public static Cocos2dxActivity instance;

	private static Handler mainHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	public static void closeCocosScene() {
		synchronized (Cocos2dxActivity.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Cocos2dxActivity activity = instance;
				if (activity != null && !activity.isFinishing()) {
					activity.finish();
				}
			}
		});
	}
}
