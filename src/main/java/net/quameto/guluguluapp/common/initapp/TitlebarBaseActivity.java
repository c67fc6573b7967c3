/*
 * Finds the titlebar during findView and has its left button finish the activity; the title
 * setters do nothing until findView has found a titlebar.
 */
package net.quameto.guluguluapp.common.initapp;

import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.Titlebar;

public class TitlebarBaseActivity extends BaseActivity implements View.OnClickListener {

	public Titlebar titlebar;

	public void setTitleResId(int resId) {
		if (titlebar != null)
			titlebar.setTitle(resId);
	}

	public void setTitleText(String text) {
		if (titlebar != null)
			titlebar.setTitle(text);
	}
	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar)findViewById(R.id.titlebar);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 14: // 标题栏左侧按钮
			finish();
			break;
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		// setListener runs after findView in the base setup sequence, so titlebar has already been
		// looked up by this point.
		if (titlebar !=null )
			titlebar.setLeftButtonClickListener(this);
	}
}
