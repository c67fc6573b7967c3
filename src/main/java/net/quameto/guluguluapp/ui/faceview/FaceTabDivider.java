/*
 * A divider ImageView for a FaceTabLayout, showing the divider line image at its natural width and
 * the layout's full height.
 */
package net.quameto.guluguluapp.ui.faceview;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

import net.quameto.guluguluapp.R;

class FaceTabDivider extends ImageView {

	final FaceTabLayout tabLayout;

	public FaceTabDivider(FaceTabLayout layout,Context context) {
		super(context);
		this.tabLayout = layout;
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setLayoutParams(params);
		// This also sets the owning tab layout's gravity, a side effect repeated for each divider
		// created.
		layout.setGravity(Gravity.CENTER_VERTICAL);
		setImageResource(R.drawable.buttons_divider_line);
	}
}
