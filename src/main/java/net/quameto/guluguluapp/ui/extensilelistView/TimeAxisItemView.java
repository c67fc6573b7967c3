/*
 * Builds one row of a vertical timeline in code: a time label, a dot, a content card with text, an
 * optional avatar and an entrance arrow, date and year badges, and a thin vertical line. bindData
 * fills the row from plain strings, and bindNotice from a notice item, deriving date, time and
 * year from its time parts and hiding any badge the previous item shares. Line heights are cached
 * per item id in a map shared through setLineHeights, which must be set before binding. Each badge
 * visibility change drops that id's entry, and binding posts a measuring runnable when no entry
 * exists. onMeasure sizes the line to the row in two passes.
 */
package net.quameto.guluguluapp.ui.extensilelistView;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.HashMap;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.me.NoticeRouter;
import net.quameto.guluguluapp.module.me.been.DynamicNoticeItem;
import net.quameto.guluguluapp.ui.faceview.FaceTextView;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class TimeAxisItemView extends RelativeLayout {

	private ImageView dotImage;
	public View timeLine;
	private CircleImageView circleAvatar;
	private RoundedImageView roundAvatar;
	public FaceTextView contentText;
	private TextView dateText;
	private TextView timeText;
	private TextView yearText;
	private RelativeLayout contentLayout;
	private ImageView entranceImage;

	/**
	 * Shared cache of line heights keyed by item id. An entry is removed whenever the date or year
	 * badge changes visibility, because that changes the row height.
	 */
	HashMap<String,Integer> lineHeights;
	String itemId;
	BaseAdapter adapter;
	/**
	 * Posted by postLineHeightUpdate when the current item has no cached height.
	 */
	Runnable updateLineHeight = new HeightMeasureRunnable(this);
	/**
	 * Created on first use by getImageLoadingListener and then reused for every avatar load of
	 * this row.
	 */
	ImageLoadingListener imageLoadingListener = null;
	
	public TimeAxisItemView(Context context) {
		super(context);
		initViews();
	}

	public TimeAxisItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private int getColorById(int colorId){
        return getResources().getColor(colorId);
    }

	private void postLineHeightUpdate() {
		// Posts only when a cache exists and the item is not in it; a null item id always posts,
		// since it can never be cached.
		if (lineHeights != null
				&& (itemId == null || !lineHeights.containsKey(itemId))) {
			post(updateLineHeight);
		}
	}

	/**
	 * Returns null for a null item. Otherwise the parts are computed from the item's bigint time
	 * once and stored on the item, so later binds reuse them. bindNotice reads index 0 as the
	 * year, 1 and 2 for the date label, and 3 and 4 for the time label.
	 */
	private int[] getTimeParts(DynamicNoticeItem item) {
		int[] timeParts;
		if (item == null) {
			timeParts = null;
		} else {
			timeParts = item.getFormatTimes();
			if (timeParts == null) {
				timeParts = DateUtils.toDateParts(item.getBigintTime());
				item.setFormatTimes(timeParts);
			}
		}
		return timeParts;
	}

    private float getDimensionById(int id){
        return getResources().getDimension(id);
    }

	private void initViews() {
		// RelativeLayout resolves rules by id at layout time, so the time label's ALIGN_TOP to 17
		// works even though the dot receives id 17 further down.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				ScreenUtils.dpToPx(2), LayoutParams.MATCH_PARENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.leftMargin = ScreenUtils.dpToPx(66.5f);

		timeLine = new View(getContext());
		timeLine.setBackgroundResource(R.color.white);
		addView(timeLine, layoutParams);
		
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 17);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		int padding = ScreenUtils.dpToPx(15);
		int margin = ScreenUtils.dpToPx(10);
		layoutParams.leftMargin = padding;
		timeText = new TextView(getContext());
		timeText.setTextColor(getColorById(R.color.cl_4c));
		timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionById(R.dimen.t_22));
		addView(timeText, layoutParams);
		
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		// The dot sits 20 dp, twice the 10 dp margin, below the row top; the time label and the
		// content card align to its top.
		layoutParams.topMargin = margin + margin;
		layoutParams.leftMargin = ScreenUtils.dpToPx(59);
		
		dotImage = new ImageView(getContext());
		dotImage.setImageResource(R.drawable.shijianzhou_poin);
		dotImage.setId(17);
		addView(dotImage, layoutParams);

		contentLayout = new RelativeLayout(getContext());
		contentLayout.setId(19);
		contentLayout.setClickable(true);
		contentLayout.setFocusable(true);
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// The negative top margin lifts the card 9 dp above the dot's top, and RIGHT_OF 17 places
		// it to the right of the dot.
		layoutParams.topMargin = -ScreenUtils.dpToPx(9);
		layoutParams.leftMargin = ScreenUtils.dpToPx(5);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, 17);
		layoutParams.rightMargin = margin;
		layoutParams.addRule(RelativeLayout.RIGHT_OF, 17);
		contentLayout.setBackgroundResource(R.drawable.timeaxis_bg_selector_xml);
		addView(contentLayout, layoutParams);
		
		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// LEFT_OF 18 keeps the text clear of the entrance arrow, which gets id 18 below.
		layoutParams.addRule(RelativeLayout.LEFT_OF, 18);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		
		contentText = new FaceTextView(getContext());
		contentText.setPadding(padding, padding, padding, padding);
		contentText.setTextColor(getColorById(R.color.cl_4d));
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionById(R.dimen.t_24));
		contentLayout.addView(contentText, layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.rightMargin = ScreenUtils.dpToPx(5);
		entranceImage = new ImageView(getContext());
		entranceImage.setVisibility(View.GONE);
		entranceImage.setId(18);
		entranceImage.setImageResource(R.drawable.rukou);
		contentLayout.addView(entranceImage, layoutParams);

		layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// BELOW 19 puts the date badge under the content card; the year badge, when created, goes
		// below this badge's id 16.
		layoutParams.addRule(RelativeLayout.BELOW, 19);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		layoutParams.leftMargin = ScreenUtils.dpToPx(44);
		layoutParams.topMargin = margin;
		dateText = new TextView(getContext());
		dateText.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		dateText.setBackgroundResource(R.drawable.shijianzhou_date);
		dateText.setId(16);
		dateText.setTextColor(getColorById(R.color.white));
		dateText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionById(R.dimen.t_20));
		addView(dateText, layoutParams);
	}

	private void initYearView() {
		
		// Created only on first need, so rows that never show a year carry no year view.
		if (yearText == null) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.BELOW, 16);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.leftMargin = ScreenUtils.dpToPx(44);
			layoutParams.topMargin = ScreenUtils.dpToPx(10);
			yearText = new TextView(getContext());
			yearText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
			yearText.setBackgroundResource(R.drawable.shijianzhou_year);
			yearText.setId(9);
			yearText.setTextColor(getColorById(R.color.white));
			yearText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionById(R.dimen.t_20));
			addView(yearText, layoutParams);
		}
	}

	private void initCircleAvatar() {
		// Created once on first use. The content text is then placed right of id 20 by writing
		// straight into its rule array, which the existing layout params hold.
		if (circleAvatar == null) {
			int avatarSize = (int) getDimensionById(R.dimen.a_124);
			int leftMargin = (int) getDimensionById(R.dimen.a_20);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			layoutParams.setMargins(leftMargin, 0, 0, 0);
			circleAvatar = new CircleImageView(getContext());
			circleAvatar.setId(20);
			contentLayout.addView(circleAvatar, layoutParams);
			RelativeLayout.LayoutParams rl = ((RelativeLayout.LayoutParams) contentText.getLayoutParams());
			rl.getRules()[RelativeLayout.RIGHT_OF] = 20;
		}
	}
	
	private void initRoundAvatar() {
		// Mirrors initCircleAvatar with a rounded image, which also takes id 20, the id the
		// content text is placed right of.
		if (roundAvatar == null) {
			int avatarSize = (int) getDimensionById(R.dimen.a_124);
			int leftMargin = (int) getDimensionById(R.dimen.a_20);
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);

			layoutParams.setMargins(leftMargin, 0, 0, 0);
			roundAvatar = new RoundedImageView(getContext());
			roundAvatar.setId(20);
			contentLayout.addView(roundAvatar, layoutParams);
			RelativeLayout.LayoutParams rl =  ((RelativeLayout.LayoutParams) contentText.getLayoutParams());
			rl.getRules()[RelativeLayout.RIGHT_OF] = 20;
		}
	}

	private void setDataTextViewVisibility(int visibility) {
		// A real visibility change alters the row height, so the cached line height for the
		// current item is dropped; setting the same visibility leaves the cache alone.
		if (visibility != dateText.getVisibility()) {
			dateText.setVisibility(visibility);
			if (itemId != null) {
				lineHeights.remove(itemId);
			}
		}
	}

	public void applyStyle(float textSize, int lineColorId, int contentBackgroundId, int timeColorId) {
		timeLine.setBackgroundColor(getColorById(lineColorId));
		contentText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		contentLayout.setBackgroundResource(contentBackgroundId);
		timeText.setTextColor(getColorById(timeColorId));
	}
	
	public void bindData(String id, CharSequence content, String imageUrl,
			String year, String date, String time, boolean haveReaded, boolean buttonVisable, boolean showRounedImage) {
		// The id is set first because the visibility helpers below use it to drop cache entries.
		itemId = id;
		entranceImage.setVisibility(buttonVisable ? View.VISIBLE : View.GONE);
		contentText.setText(content);

		setYear(year);

		// A null or empty date hides the badge and leaves its previous text in place.
		boolean hasDateText = !TextUtils.isEmpty(date);
		setDataTextViewVisibility(hasDateText ? View.VISIBLE : View.GONE);
		if (hasDateText) {
			dateText.setText(date);
		}

		timeText.setText(time);
		// The flag picks the rounded avatar, which passes a different resource to the loader than
		// the circle avatar does.
		if (showRounedImage) {
			setRoundedImageView(imageUrl);
		} else {
			setImageUrl(imageUrl);
		}
		dotImage.setImageResource(haveReaded ? R.drawable.shijianzhou_poin : R.drawable.shijianzhou_red);
		// A cached height for this id is written into the line's layout params; the post below
		// runs only when no height was cached.
		if (itemId != null && lineHeights.containsKey(itemId)) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeLine.getLayoutParams();
			layoutParams.height = lineHeights.get(itemId);
			timeLine.setLayoutParams(layoutParams);
		}
		postLineHeightUpdate();
	}

	public void bindNotice(DynamicNoticeItem notice, DynamicNoticeItem preItem, boolean showYearText, boolean ignoreUnread) {
		String content = null;
		String type = null;
		if (notice != null) {
			type = notice.getType();
			content = notice.getContent();
		}

		// notice must be non-null: its id and read state are read here without a check, even
		// though the content read above tolerates null.
		itemId = notice.getId();
		// The entrance arrow shows for every type that NoticeRouter does not report as unknown.
		entranceImage.setVisibility(NoticeRouter.isUnknownType(type) ? View.GONE : View.VISIBLE);
		contentText.setText(content);
		int[] timeParts = getTimeParts(notice);

		if (timeParts != null) {
			int[] preTimes = getTimeParts(preItem);
			boolean showYear = false;

			// The year shows when forced, or when a previous item exists with a different year
			// part; with no previous item and no forcing, it is hidden.
			if (showYearText) {
				showYear = true;
			} else if (preTimes == null || preTimes[0] - timeParts[0] == 0) {
				showYear = false;
			} else {
				showYear = true;
			}

			if (showYear) {
				setYear(String.valueOf(timeParts[0]));
			} else {
				setYear(null);
			}

			// The date badge is hidden when the previous item falls on the same day, so only the
			// first row of each day shows its date.
			if (preTimes != null && DateUtils.isSameDay(preTimes, timeParts)) {
				setDataTextViewVisibility(View.GONE);
			} else {
				setDataTextViewVisibility(View.VISIBLE);
				// Parts 1 and 2 are each zero-padded to two digits; for example, 3 and 7 give
				// 03/07.
				dateText.setText(String.format("%02d/%02d", timeParts[1],
						timeParts[2]));
			}

			timeText.setText(String
					.format("%02d:%02d", timeParts[3], timeParts[4]));
		}

		// With ignoreUnread set, every row gets the read dot regardless of the item's state.
		dotImage.setImageResource(notice.isRead() || ignoreUnread ? R.drawable.shijianzhou_poin : R.drawable.shijianzhou_red);
		if (itemId != null && lineHeights.containsKey(itemId)) {
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) timeLine.getLayoutParams();
			layoutParams.height = lineHeights.get(itemId);
			timeLine.setLayoutParams(layoutParams);
		}
		postLineHeightUpdate();
	}

	public RelativeLayout getContentLayout() {
		return this.contentLayout;
	}

	public int getFontHeight() {
		Paint.FontMetrics metrics = contentText.getPaint().getFontMetrics();
		// Height runs from the font's top to its descent, rounded up, plus 2 pixels; for example,
		// top -20.3 and descent 5.1 give ceil(25.4) + 2 = 28.
		return ((int) Math.ceil(metrics.descent - metrics.top)) + 2;
	}

	public ImageLoadingListener getImageLoadingListener() {
		// Built on the first request and reused afterwards, so every avatar load shares one
		// listener instance.
		if (imageLoadingListener == null) {
			imageLoadingListener = new ImageLoadListener(this);
		}
		return imageLoadingListener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The row is measured without the line first, so a line kept from a taller row does not
		// hold it open.
		timeLine.getLayoutParams().height = 0;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int heightSize = getMeasuredHeight();
		
		// The line always follows the measured row height; the row is measured again with it.
		timeLine.getLayoutParams().height = heightSize;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public void setImageUrl(String imageUrl) {
		// A null url is skipped only while no avatar exists; once the avatar is created, a null
		// url still resets it to the placeholder and goes to the loader.
		if (imageUrl == null && circleAvatar == null)
			return;

		initCircleAvatar();
		circleAvatar.setImageResource(R.drawable.loadingyuan);
		MultimediaUtil.loadImage(imageUrl, circleAvatar, R.drawable.loadingyuan,
				getImageLoadingListener());
	}

	public void setLineHeights(HashMap<String, Integer> lineHeights) {
		this.lineHeights = lineHeights;
	}

	public void setRoundedImageView(String imageUrl) {
		// Same rule as setImageUrl, applied to the rounded avatar.
		if (imageUrl == null && roundAvatar == null)
			return;

		initRoundAvatar();
		roundAvatar.setImageResource(R.drawable.loadingyuan);
		MultimediaUtil.loadImage(imageUrl, roundAvatar, R.drawable.quanziyonghu_xiao, getImageLoadingListener());
	}
	
	public void setYear(String year) {
		// A null or empty year hides the badge; any other value shows it with that text.
		if (TextUtils.isEmpty(year)) {
			setYearVisible(View.GONE);
		} else {
			setYearVisible(View.VISIBLE);
			yearText.setText(year);
		}
	}

	public void setYearVisible(int visibility) {

		// Hiding needs no view, so GONE with no year view returns early, while VISIBLE creates the
		// view first. A real change drops the cached line height, just as for the date badge.
		if (visibility == View.GONE && yearText == null)
			return;

		initYearView();
		if (visibility != yearText.getVisibility()) {
			yearText.setVisibility(visibility);
			if (itemId != null) {
				lineHeights.remove(itemId);
			}
		}
	}
}
