package org.cocos2dx.cpp;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

import net.quameto.guluguluapp.ui.Titlebar;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * Base of the Cocos2d-x scene screens: a title bar above the scene area, where a loading view
 * covers the scene until the scene has fetched its data. Back and the title bar's left button
 * close the scene; go() runs once the scene is closing, so subclasses can open the next screen.
 */
public class CocosActivity extends Cocos2dxActivity implements View.OnClickListener {

	/** The scene the next launch shows; callers set it before starting a subclass. */
	public static int Type;

	protected Titlebar titleBar;
	protected View LoadingView;

	/** Handler bound to the main looper, for work that has to run on the UI thread. */
	public static class MyHandler extends Handler {
		public MyHandler() {
			super(Looper.getMainLooper());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);

		titleBar = new Titlebar(this);
		titleBar.setLeftButtonClickListener(this);
		layout.addView(titleBar);

		// The scene area: what the base set as content (the engine's render surface) moves into it,
		// and the loading view covers that until hideLoadingView().
		FrameLayout sceneFrame = new FrameLayout(this);
		ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View surface = content.getChildAt(0);
			content.removeView(surface);
			sceneFrame.addView(surface);
		}
		FrameLayout loadingFrame = new FrameLayout(this);
		ProgressBar progressBar = new ProgressBar(this);
		loadingFrame.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		LoadingView = loadingFrame;
		sceneFrame.addView(LoadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		layout.addView(sceneFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		setContentView(layout);
	}

	/**
	 * Called once the scene is closing; subclasses start the screen that follows it.
	 */
	public void go() {
	}

	/**
	 * A picture the scene asked for is ready at strFilePath; subclasses hand it to the scene.
	 */
	public void loadingComplete(String key, String strFilePath) {
	}

	/**
	 * Uses the picture at the asset path as the loading view's background.
	 */
	protected void addLoadView(String path) {
		InputStream inputStream = null;
		try {
			inputStream = getResources().getAssets().open(path);
			LoadingView.setBackgroundDrawable(new BitmapDrawable(getResources(), BitmapFactory.decodeStream(inputStream)));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ignored) {
				}
			}
		}
	}

	/**
	 * Called from the scene's static entry points once it has its data.
	 */
	static void hideLoadingView() {
		final Cocos2dxActivity current = instance;
		if (current instanceof CocosActivity) {
			current.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					View loadingView = ((CocosActivity) current).LoadingView;
					if (loadingView != null) {
						loadingView.setVisibility(View.GONE);
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v == titleBar.getLeftBtn()) {
			closeCocosScene();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			closeCocosScene();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (isFinishing()) {
			go();
		}
	}
}
