/*
 * Builds a video preview row in code. It has a square cover with a play icon over it, a two-line
 * description to its right, and source and duration labels under the description. Each create
 * method adds its child once behind a null check, so repeated setData calls reuse the same
 * children and only refresh their content. Children are placed by RelativeLayout rules that name
 * fixed ids 81 to 85, so changing an id means changing every rule that names it.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.bean.LoadImage;
import net.quameto.guluguluapp.module.topic.bean.Video;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class VideoView extends RelativeLayout {
	Context mContext;
	private TextView sourceView;
	private RoundedImageView coverImage;
	private ImageView playIcon;
	private TextView descView;
	private TextView durationView;
	private ListView listView;
	/**
	 * adapter and listView are only stored here and handed to LoadImage.loadImage in setData, so
	 * they must be set before setData to reach that call.
	 */
	private BaseAdapter adapter;

	public VideoView(Context ctx) {
		super(ctx);
		setContext(ctx);
	}

	public VideoView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		setContext(ctx);
	}

	private void createCoverImage() {
		if (coverImage == null) {
			coverImage = new RoundedImageView(mContext);
			coverImage.setCornerRadius(0f);
			coverImage.setScaleType(ImageView.ScaleType.CENTER);
			this.addView(coverImage);

			// Sizes are multiples of a_10. With a10 = 10px the cover is 230 by 230 with an 18px
			// right margin. Casts truncate, so a10 = 15 gives a 27px margin.
			int a10 = (int) getResources().getDimension(R.dimen.a_10);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					23 * a10, 23 * a10);
			params.rightMargin = (int) (a10 * 1.8);
			coverImage.setLayoutParams(params);
			// Id 81 anchors the description and duration rules.
			coverImage.setId(81);
			coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
			coverImage.setBackgroundResource(R.color.c5_light_gray);
		}

	}

	private void setContext(Context ctx) {
		this.mContext = ctx;
	}

	private void createPlayIcon() {
		if (playIcon == null) {
			playIcon = new ImageView(mContext);
			int a10 = (int) getResources().getDimension(R.dimen.a_10);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					6 * a10, 6 * a10);
			// With a10 = 10, the 60 by 60 icon sits 85px from the left edge and is vertically
			// centred in this layout.
			params.leftMargin = 8 * a10 + a10 / 2;
			params.addRule(RelativeLayout.CENTER_VERTICAL);
			playIcon.setLayoutParams(params);
			playIcon.setId(82);
			playIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			playIcon.setImageResource(R.drawable.shipin_play);
			this.addView(playIcon);
		}
	}

	private void createDescView() {
		if (descView == null) {
			descView = new TextView(mContext);
			int a10 = (int) getResources().getDimension(R.dimen.a_10);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.topMargin = 3 * a10;
			// Placed right of the cover (81), level with its top, then pushed down by 3 * a10.
			params.addRule(RelativeLayout.ALIGN_TOP, 81);
			params.addRule(RelativeLayout.RIGHT_OF, 81);
			descView.setLayoutParams(params);
			descView.setId(83);

			// Text size is in raw pixels, so the system font scale does not apply.
			descView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtils.dpToPx(15));
			descView.setTextColor(getResources().getColor(R.color.cl_33));
			descView.setMaxLines(2);
			descView.setEllipsize(TextUtils.TruncateAt.END);
			this.addView(descView);
			descView.setIncludeFontPadding(false);
		}
	}

	private void createDurationView() {
		if (durationView == null) {
			durationView = new TextView(mContext);
			int a10 = (int) getResources().getDimension(R.dimen.a_10);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 3 * a10);
			params.topMargin = (int) (a10 * 1.8);
			params.bottomMargin = 3 * a10;

			// Bottom-aligned with the cover and left-aligned with the description (83).
			params.addRule(RelativeLayout.ALIGN_BOTTOM, 81);
			params.addRule(RelativeLayout.ALIGN_LEFT, 83);

			durationView.setLayoutParams(params);
			Drawable drawable = getResources().getDrawable(
					R.drawable.huodongshijian);
			ViewUtil.setCompoundDrawableWithPadding(durationView, drawable,
					a10);
			durationView.setId(84);
			durationView.setTextAppearance(mContext, R.style.a24);
			durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtils.dpToPx(12));
			durationView.setGravity(Gravity.CENTER);
			this.addView(durationView);
			durationView.setIncludeFontPadding(false);
		}
	}

	private void createSourceView() {
		if (sourceView == null) {
			sourceView = new TextView(mContext);
			int a10 = (int) getResources().getDimension(R.dimen.a_10);

			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, 3 * a10);
			// Stacked directly above the duration label (84) and left-aligned with the
			// description.
			params.addRule(RelativeLayout.ABOVE, 84);
			params.addRule(RelativeLayout.ALIGN_LEFT, 83);

			sourceView.setLayoutParams(params);
			Drawable drawable = getResources().getDrawable(
					R.drawable.shipin_iqiyi);
			ViewUtil.setCompoundDrawableWithPadding(durationView, drawable,
					a10);
			sourceView.setId(85);
			sourceView.setTextAppearance(mContext, R.style.a24);
			sourceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
					ScreenUtils.dpToPx(12));
			sourceView.setGravity(Gravity.CENTER);
			this.addView(sourceView);
			sourceView.setIncludeFontPadding(false);
		}
	}

	/**
	 * Unlike the base method, this writes no position into location. It only adds the window y to
	 * location[1] when that y is negative. For example, a y of -40 turns a caller's 100 into 60,
	 * and location[0] stays as passed.
	 */
	@Override
	public void getLocationInWindow(int[] location) {
		int[] temp = new int[2];
		super.getLocationInWindow(temp);
		if (temp[1] < 0) {
			location[1] += temp[1];
		}
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 设置数据源
	 * 
	 * @param video
	 */
	public void setData(Video video) {
		// A null video changes nothing, so the previous content and click listener stay.
		if (video != null) {
			createCoverImage();
			createDescView();
			createPlayIcon();
			createDurationView();
			createSourceView();

			// The cover is requested as a dpToPx(165) square, independent of the cover view's 23 *
			// a10 size.
			int imageWidth = ScreenUtils.dpToPx(165);
			int imageHeight = imageWidth;
			LoadImage.loadImage(video.getThmUrlPackage(), coverImage,
					imageWidth, imageHeight, R.color.c5_light_gray, adapter,
					listView);
			descView.setText(video.desc);
			// dur becomes text with no unit or formatting.
			durationView.setText(video.dur + "");
			sourceView.setText(video.src);

			int iconWidth = (int) mContext.getResources().getDimension(
					R.dimen.a_30);
			int iconRes = ViewUtil.getVideoSourceIcon(video.src);
			// The source icon is applied only when a resource is found for video.src. Otherwise
			// any earlier icon is cleared.
			if (iconRes != 0) {
				ViewUtil.setCompoundDrawableWithPadding(
						sourceView,
						mContext.getResources().getDrawable(iconRes),
						iconWidth,
						iconWidth,
						(int) getResources().getDimension(R.dimen.a_10));
			} else {
				sourceView.setCompoundDrawables(null, null, null, null);
			}
			// The duration icon is reapplied at a_30 by a_30 with a_10 padding on every bind.
			ViewUtil.setCompoundDrawableWithPadding(durationView, mContext
					.getResources().getDrawable(R.drawable.huodongshijian),
					iconWidth, iconWidth,
					(int) getResources().getDimension(R.dimen.a_10));

			// Each bind attaches a new listener holding this video and replaces the previous one.
			this.setOnClickListener(new VideoUrlClickListener(this, video));
			
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}
}
