/*
 * Horizontal strip of emoji tab buttons, each 60 dp wide and full height, with a FaceTabDivider
 * inserted alongside every tab.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import net.quameto.guluguluapp.util.ScreenUtils;

public class FaceTabLayout extends LinearLayout {

	public FaceTabLayout(Context context) {
		super(context);
		init();
	}

	public FaceTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FaceTabLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {

	}

	public void addTab(LinearLayout tabLayout, int position){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(60), LinearLayout.LayoutParams.MATCH_PARENT);
		addView(tabLayout, position, layoutParams);
		FaceTabDivider divider = new FaceTabDivider(this, getContext());
		// Same position: for p of 0 or more the divider lands before the tab, which shifts to p +
		// 1; for -1 both append, tab first.
		addView(divider, position);
	}
	
	
}
