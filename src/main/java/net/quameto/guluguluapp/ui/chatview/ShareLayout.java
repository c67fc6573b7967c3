/*
 * Lays out a share card: an image that can be oval or rounded, a description set together with
 * search keywords, and a source line created the first time it is needed. bindMessage and
 * bindRecommend set the description and the source line's visibility first, then call a
 * setRuleType overload; that order matters because the layout pass reads the source line's
 * visibility. Each overload caches what it last applied and, on a change, reshapes the image, sets
 * its height and side, and passes the side and a line limit to setLargeTextRules, which places the
 * description beside the image.
 */
package net.quameto.guluguluapp.ui.chatview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.ImageAndTextMessage;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.friend.been.RelationTestResult;
import net.quameto.guluguluapp.ui.SearchTextView;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.util.YoYoEnum.RecommendType;
import net.quameto.guluguluapp.util.ScreenUtils;

public class ShareLayout extends MyRelativeLayout {

	private CircleImageView imageView;

	private SearchTextView largeTextView;
	private TextView smallTextView;

	/**
	 * Image heights in pixels from dimension resources: the small one for most layouts, the large
	 * one when an image-and-text message has a source or for Huodong.
	 */
	private int largeImageSize;
	private int smallImageSize;

	private int verticalPadding = ScreenUtils.dpToPx(10.0F);
	private int padding = ScreenUtils.dpToPx(5.0F);

	/**
	 * Last pos, rnd and source presence applied for image-and-text messages, used to skip
	 * identical re-layouts.
	 */
	private int lastPos;

	private int lastRnd;

	private boolean lastHasSrc;

	/**
	 * Last recommend type and source visibility applied by setRuleType(RecommendType).
	 */
	private RecommendType recommendType;

	private boolean recommendHasSrc;

	public ShareLayout(Context context) {
		super(context);
		initLayout();
	}

	public ShareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initLayout();
	}

	public ShareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initLayout();
	}

	private void initLayout() {
		setBackgroundResource(R.drawable.item_bg_circle);
		setPadding(padding, padding, padding, padding);

		smallImageSize = (int) getDimensionValue(R.dimen.a_160);
		largeImageSize = (int) getDimensionValue(R.dimen.a_196);

		initImageView();
		initLargeText();
	}

	/**
	 * Places the description LEFT_OF the image (id 48) when the image is on the right, else
	 * RIGHT_OF it, clearing the opposite rule. It is centered vertically only when the source line
	 * is absent or not visible, so that visibility must be set before this runs.
	 */
	private void setLargeTextRules(boolean rightImage, int maxLine) {
		if (largeTextView != null) {
			LayoutParams layoutParams = (LayoutParams) largeTextView
					.getLayoutParams();
			int[] rules = layoutParams.getRules();
			// 48 is the id of the image view
			rules[rightImage ? RelativeLayout.LEFT_OF
					: RelativeLayout.RIGHT_OF] = 48;
			rules[!rightImage ? RelativeLayout.LEFT_OF
					: RelativeLayout.RIGHT_OF] = 0;

			if (smallTextView != null
					&& smallTextView.getVisibility() == View.VISIBLE) {
				rules[RelativeLayout.CENTER_VERTICAL] = 0;
			} else {
				rules[RelativeLayout.CENTER_VERTICAL] = TRUE;
			}

			largeTextView.setMaxLines(maxLine);
		}
	}

	private void initImageView() {
		imageView = new CircleImageView(getContext());
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setId(48);

		// Starts at the small size, vertically centered; the setRuleType overloads later change
		// only its height and side.
		LayoutParams layoutParams = new LayoutParams(smallImageSize,
				smallImageSize);
		layoutParams.addRule(CENTER_VERTICAL);
		addView(imageView, layoutParams);
	}

	private void initLargeText() {
		largeTextView = new SearchTextView(getContext());
		largeTextView.setId(49);
		largeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenUtils.dpToPxFloat(16.0F));
		largeTextView.setTextColor(0xFF4E4E4E);
		largeTextView.setEllipsize(TextUtils.TruncateAt.END);
		largeTextView.setPadding(padding, verticalPadding, padding,
				verticalPadding);
		largeTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

		// The description fills the remaining width, and setLargeTextRules adds its position next
		// to the image.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		addView(largeTextView, layoutParams);
	}

	private void initSmallText() {
		smallTextView = new TextView(getContext());
		smallTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				ScreenUtils.dpToPxFloat(14.0F));
		smallTextView.setTextColor(0xFF9A9A9A);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		// The source line sits at the bottom edge, left-aligned with the description (id 49), with
		// a bottom margin equal to the description's vertical padding.
		layoutParams.bottomMargin = verticalPadding;
		smallTextView.setPadding(padding, 0, 0, 0);
		layoutParams.addRule(ALIGN_PARENT_BOTTOM);
		// 49 is the id of the large text view
		layoutParams.addRule(ALIGN_LEFT, 49);

		addView(smallTextView, layoutParams);
	}

	/**
	 * Re-applies shape and layout only when pos, rnd or the presence of src changes. rnd 1 is oval,
	 * rnd 3 has rounded corners and anything else is square; pos 2 puts the image on the right. The
	 * fields start at 0 and no src, so a first message with pos 0, rnd 0 and no src keeps the
	 * initial layout.
	 */
	private void setRuleType(ImageAndTextMessage message) {
		// lastHasSrc equal to isEmpty means source presence flipped, for example lastHasSrc true
		// and a new empty src.
		if (imageView != null
				&& (lastPos != message.pos || lastRnd != message.rnd
						|| lastHasSrc == TextUtils.isEmpty(message.src))) {
			lastPos = message.pos;
			lastRnd = message.rnd;
			lastHasSrc = !TextUtils.isEmpty(message.src);
			imageView.setOval(lastRnd == 1);
			if (lastRnd == 3) {
				imageView.setCornerRadius(10.0F);
			} else {
				imageView.setCornerRadius(0.0F);
			}
			LayoutParams layoutParams = (LayoutParams) imageView
					.getLayoutParams();
			// Example: an empty src gives smallImageSize as the height and a non-empty one gives
			// largeImageSize; the width stays smallImageSize.
			layoutParams.height = TextUtils.isEmpty(message.src) ? smallImageSize
					: largeImageSize;
			int[] rules = layoutParams.getRules();
			int trueValue = RelativeLayout.TRUE;
			boolean rightImage = lastPos == 2;
			rules[rightImage ? RelativeLayout.ALIGN_PARENT_RIGHT
					: RelativeLayout.ALIGN_PARENT_LEFT] = trueValue;
			rules[!rightImage ? RelativeLayout.ALIGN_PARENT_RIGHT
					: RelativeLayout.ALIGN_PARENT_LEFT] = 0;

			// Image-and-text descriptions get at most 3 lines.
			setLargeTextRules(rightImage, 3);
		}
	}

	private void setSmallTestViewVisibility(int visibility) {
		if (!isVisibilityEqual(smallTextView, visibility)) {
			smallTextView.setVisibility(visibility);
		}
	}

	public void bindMessage(ImageAndTextMessage message, String[] keywords) {
		// A null message leaves the card unchanged.
		if (message == null) {
			return;
		}
		String largeText = message.desc;
		largeTextView.setKeywords(largeText, keywords);
		String smallText = message.src;
		int smallTextVisibility;

		// A non-empty src is shown as the source line; an empty one hides it, and a line never
		// created stays absent.
		if (!TextUtils.isEmpty(smallText)) {
			if (smallTextView == null) {
				initSmallText();
			}
			smallTextVisibility = View.VISIBLE;
			setSmallTestViewVisibility(smallTextVisibility);
			smallTextView.setText(smallText);
		} else {
			smallTextVisibility = View.GONE;
			setSmallTestViewVisibility(smallTextVisibility);
		}
		// Runs after the source visibility is set because setLargeTextRules checks it.
		setRuleType(message);
	}

	public void bindRecommend(RecommendInfo recommendInfo,
			RelationTestResult result, String[] keywords) {
		// Returns only when both are null; otherwise recommendInfo takes precedence over result
		// for both the text and the source.
		if (recommendInfo == null && result == null) {
			return;
		}
		String largeText = recommendInfo == null ? result.desc
				: recommendInfo.getContent();
		largeTextView.setKeywords(largeText, keywords);
		String smallText;
		if (recommendInfo == null) {
			smallText = result.src;
		} else {
			smallText = recommendInfo.getSource();
		}
		int smallTextVisibility;

		// Circle recommendations never show a source line, even when one is present.
		boolean isCircle = recommendInfo != null
				&& recommendInfo.getRecommendType() == RecommendType.Circle;

		if (!TextUtils.isEmpty(smallText) && !isCircle) {
			if (smallTextView == null) {
				initSmallText();
			}
			smallTextVisibility = View.VISIBLE;
			setSmallTestViewVisibility(smallTextVisibility);
			smallTextView.setText(smallText);
		} else {
			smallTextVisibility = View.GONE;
			setSmallTestViewVisibility(smallTextVisibility);
		}
		// Without recommendInfo, the relation result is laid out as Connections.
		setRuleType(recommendInfo == null ? RecommendType.Connections
				: recommendInfo.getRecommendType());
	}

	public CircleImageView getImageView() {
		return imageView;
	}

	public TextView getLargeTextView() {
		return largeTextView;
	}

	public TextView getSmallTextView() {
		return smallTextView;
	}

	/**
	 * Cached by type and by whether the source line shows, so repeat calls with both the same do
	 * nothing. Topic types put the image on the right. Huodong gets the tall image and 4 lines,
	 * Topic types get 2 lines and all others get 3.
	 */
	public void setRuleType(RecommendType type) {
		// Reads the source line's visibility set by the bind methods, so a change there re-applies
		// the rules even for the same type.
		boolean hasSrc = smallTextView != null && smallTextView.getVisibility() == View.VISIBLE;
		if (imageView == null || type == null || recommendType == type && recommendHasSrc == hasSrc) {
			return;
		}

		// Circle, HuodongNoPortrait and TopicNoImage get an oval image; all other types get a
		// non-oval one.
		boolean isCircle = type == RecommendType.Circle
				|| type == RecommendType.HuodongNoPortrait
				|| type == RecommendType.TopicNoImage;
		imageView.setOval(isCircle);
		boolean isTopic = type == RecommendType.Topic
				|| type == RecommendType.TopicNoImage;
		recommendType = type;
		recommendHasSrc = hasSrc;

		LayoutParams layoutParams = (LayoutParams) imageView.getLayoutParams();

		if (type == RecommendType.Huodong) {
			layoutParams.height = largeImageSize;
		} else {
			layoutParams.height = smallImageSize;
		}

		int[] rules = layoutParams.getRules();
		rules[isTopic ? RelativeLayout.ALIGN_PARENT_RIGHT
				: RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE;
		rules[!isTopic ? RelativeLayout.ALIGN_PARENT_RIGHT
				: RelativeLayout.ALIGN_PARENT_LEFT] = 0;

		int max_line;

		if (type == RecommendType.Huodong
				|| type == RecommendType.HuodongNoPortrait) {
			max_line = 4;
		} else if (type == RecommendType.Topic
				|| type == RecommendType.TopicNoImage) {
			max_line = 2;
		} else {
			max_line = 3;
		}
		setLargeTextRules(isTopic, max_line);
	}
}
