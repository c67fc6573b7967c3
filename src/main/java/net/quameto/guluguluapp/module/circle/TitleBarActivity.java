/*
 * Wraps the inherited titlebar field in null-checked setters, so subclasses can call them even
 * when the layout has no titlebar. Clicks arrive through onClick, which dispatches on the view id
 * to three overridable hooks: the left hook finishes the screen by default, and the right ones do
 * nothing. The class also supplies the two image-selection icons and a multi-select flag for
 * subclasses to override.
 */
package net.quameto.guluguluapp.module.circle;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarBaseActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ViewUtil;

/**
 * Title-bar base screen: the titlebar found by TitlebarBaseActivity, its title and right-hand
 * buttons, and the click hooks for its left (id 14), right (id 16) and right text (id 17) buttons.
 * Subclasses hand the titlebar buttons this activity as click listener.
 */
public class TitleBarActivity extends TitlebarBaseActivity {

	public Titlebar getTitlebar() {
		return titlebar;
	}

	/**
	 * The title goes into the titlebar as well as to the window.
	 */
	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		// The titlebar can be null, so the window title is set first in any case.
		if (titlebar != null) {
			titlebar.setTitle(title);
		}
	}

	public void setRightImage(int resId) {
		if (titlebar != null) {
			titlebar.setRightImage(resId);
		}
	}

	public void setRightImageVisible(int visibility) {
		if (titlebar != null) {
			titlebar.setRightImageVisiable(visibility);
		}
	}

	public void setRightBtnText(String text) {
		if (titlebar != null) {
			titlebar.setRightBtnTxt(text);
		}
	}

	public void setRightBtnTextColor(int color) {
		if (titlebar != null) {
			titlebar.setRightBtnTextColor(color);
		}
	}

	/**
	 * Moves the focus to the titlebar, so no input field takes it when the screen opens.
	 */
	public void requestFocus() {
		ViewUtil.focusView(titlebar);
	}

	/** Icon of a selected image. */
	public int getSelectedId() {
		return R.drawable.xiangche_yixuanzhe;
	}

	/** Icon of an image that can still be selected. */
	public int getSelectingId() {
		return R.drawable.xiangche_weixuanzhe;
	}

	/**
	 * Always false here, and setMulti ignores its argument, so multi-select exists only where a
	 * subclass overrides both.
	 */
	public boolean isMulti() {
		return false;
	}

	public void setMulti(boolean multi) {
	}

	protected void handleLeftButtonClicked() {
		finish();
	}

	protected void handleRightButtonClicked() {
	}

	protected void handleRightTextButtonClicked() {
	}

	@Override
	public void onClick(View v) {
		// Ids other than the three cases fall through with no action.
		switch (v.getId()) {
		case 14: // 标题栏左侧按钮
			handleLeftButtonClicked();
			break;
		case 16: // 标题栏右侧按钮
			handleRightButtonClicked();
			break;
		case 17: // 标题栏右侧文字按钮
			handleRightTextButtonClicked();
			break;
		}
	}
}
