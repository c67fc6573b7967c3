/*
 * Looks up and caches the child views of one activity row in CircleMainAdapter, then sizes them
 * once at construction. Callers fill the package-visible fields directly. The title is limited to
 * a single line, and every text size is fixed in pixels converted from dp.
 */
package net.quameto.guluguluapp.module.circle.adapter;

import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.ui.ManageView;
import net.quameto.guluguluapp.ui.mytextview.EndSplitTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

class CircleActivityHolder {
	/**
	 * The owning adapter, kept so its showView can be applied to this row's line layout.
	 */
	final CircleMainAdapter parent;
	
	ImageView topImage;
	ImageView digestImage;
	ImageView myselfImage;
	RoundedImageView posterImage;
	TextView timeText;
	EndSplitTextView titleText;
	TextView stateText;
	TextView addressText;
	private TextView arrowText;
	private ManageView manageView;
	private View bottomView;
	View manageLayout;
	RelativeLayout lineLayout;
	
	public CircleActivityHolder(CircleMainAdapter parent, View view) {
		this.parent = parent;
		
		topImage = (ImageView) view.findViewById(R.id.img_circle_info_top);
		myselfImage = (ImageView)view.findViewById(R.id.img_circle_info_myself);
		digestImage = (ImageView)view.findViewById(R.id.img_circle_info_digest);
		posterImage = (RoundedImageView)view.findViewById(R.id.img_circle_info_huodong_poster);
		// The poster's corners are rounded once here rather than on each bind.
		posterImage.setCornerRadius(10f);
		
		titleText = (EndSplitTextView) view.findViewById(R.id.txt_circle_info_huodong_title);
		titleText.setMaxLines(1);
		// The cap is the screen's short side minus 110dp, so it does not change with rotation. On
		// a 1080px short side at density 3, that is 1080 − 330 = 750px.
		titleText.setMaxWidth(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(110f));
		
		timeText = (TextView) view.findViewById(R.id.txt_circle_info_huodong_time);
		addressText = (TextView) view.findViewById(R.id.txt_circle_info_huodong_address);
		stateText = (TextView) view.findViewById(R.id.txt_circle_info_huodong_state);
		manageView = (ManageView) view.findViewById(R.id.manage_view2);
		bottomView = view.findViewById(R.id.activity_bottom_view);
		arrowText = (TextView)view.findViewById(R.id.img_circle_info_huodong_arraw);
		manageLayout = view.findViewById(R.id.activity_manage_view);
		
		// COMPLEX_UNIT_PX takes the converted value as raw pixels. The 18dp title and the 13dp
		// labels therefore keep their dp size and ignore the system font scale.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(18f));
		stateText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(13f));
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(13f));
		addressText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(13f));
		arrowText.setTextSize(TypedValue.COMPLEX_UNIT_PX,ScreenUtils.dpToPx(13f));
		lineLayout =(RelativeLayout) view.findViewById(R.id.activity_line_view);
		// The line layout is looked up last so it can be handed to the adapter's showView before
		// the holder is used.
		parent.showView(lineLayout);
	}	
}
