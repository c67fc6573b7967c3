/*
 * Base RelativeLayout for the chat bubble views, adding shortcuts that read dimensions and colors
 * from the context's resources and a visibility check. isVisibilityEqual counts a null view as
 * already matching, which lets callers skip views they never created.
 */
package net.quameto.guluguluapp.ui.chatview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

class MyRelativeLayout extends RelativeLayout{

	public MyRelativeLayout(Context context) {
		super(context);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public float getDimensionValue(int resId){
		return getContext().getResources().getDimension(resId);
	}

	public boolean isVisibilityEqual(View view,int visibility){
		return view == null || view.getVisibility() == visibility;
	}

	public int getColorValue(int resId){
		return getContext().getResources().getColor(resId);
	}
}
