/*
 * Shows a row with a rounded thumbnail, a title to its right and a "#n" floor label at the top
 * right. The three children are created lazily by setData and positioned through the hard-coded
 * ids 91, 92 and 93, with the title and floor label anchored to the thumbnail's id. setFloor needs
 * the floor label to exist, so it must follow setData; setFloorVisible tolerates being called
 * earlier.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;

public class DeletedView extends RelativeLayout {

	private RoundedImageView imageView;

	private TextView titleView;

	private Context context;

	private TextView floorView;

	public DeletedView(Context context) {
		super(context);
		this.context = context;
	}

	public DeletedView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	private void initImageView() {
		// The null check builds the thumbnail once: a square four a_20 units wide, centred
		// vertically, with one a_20 gap before the title.
		if (imageView == null) {
			imageView = new RoundedImageView(context);
			imageView.setCornerRadius(R.dimen.a_5);
			int dimen20 = (int) getResources().getDimension(R.dimen.a_20);
			LayoutParams lP = new LayoutParams(dimen20 * 4, dimen20 * 4);
			lP.addRule(RelativeLayout.CENTER_VERTICAL);
			lP.rightMargin = dimen20;
			imageView.setLayoutParams(lP);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// Id 91 is the anchor that the title and floor rules refer to.
			imageView.setId(91);
			imageView.setImageResource(R.drawable.quanziyonghu_xiao);
			addView(imageView);
		}
	}

	private void initTitleView() {
		if (titleView == null) {
			titleView = new TextView(context);
			int dimen10 = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lP.addRule(RelativeLayout.RIGHT_OF, 91);
			lP.addRule(RelativeLayout.CENTER_VERTICAL);
			titleView.setLayoutParams(lP);
			titleView.setId(92);
			titleView.setTextAppearance(context, R.style.a36_99);
			titleView.setGravity(Gravity.CENTER_VERTICAL);
			addView(titleView);
		}
	}

	private void initFloorView() {
		if (floorView == null) {
			floorView = new TextView(context);
			int dimen10 = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lP = new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			lP.topMargin = dimen10 / 2;
			// The floor label is pinned to the right edge and to the thumbnail's top, half an a_10
			// unit lower.
			lP.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			lP.addRule(RelativeLayout.ALIGN_TOP, 91);
			floorView.setLayoutParams(lP);
			floorView.setId(93);
			floorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
					.getDimensionPixelSize(R.dimen.t_30));
			floorView.setTextColor(getResources().getColor(R.color.cl_4c));
			floorView.setGravity(Gravity.CENTER);
			addView(floorView);
		}
	}

	public void setFloor(int floorNum, int deleted) {
		// Text size and colour are reapplied on every call, matching initFloorView. A floorNum of
		// 5 shows "#5", and the right margin becomes one a_20 unit.
		floorView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
				.getDimensionPixelSize(R.dimen.t_30));
		floorView.setTextColor(getResources().getColor(R.color.cl_4c));
		floorView.setText("#" + floorNum);
		LayoutParams lP = (LayoutParams) floorView.getLayoutParams();
		lP.rightMargin = (int) getResources().getDimension(R.dimen.a_20);
	}

	public void setData(String path, String title, int floorNum, int type) {
		initImageView();
		initTitleView();
		initFloorView();
		// The image is loaded from path, with the small default drawable passed as the fallback.
		MultimediaUtil.loadBigImage(path, imageView,
				R.drawable.quanziyonghu_xiao);
		titleView.setText(title);
		// This second call finds floorView already built, so it does nothing.
		initFloorView();
		setFloor(floorNum, type);
	}

	public void setFloorVisible(int visibility) {
		// The null check lets this be called before setData without failing.
		if (floorView != null) {
			floorView.setVisibility(visibility);
		}
	}
}
