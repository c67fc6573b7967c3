/*
 * Renders one chat message bubble by building only the child views a message type needs, on first
 * use, and toggling their visibility. Callers pick a layout with
 * setChildViewsVisibilityWithMsgType, which creates any missing text, image, share, video,
 * caption, GIF or voice views, then fill them through the getters or setTextContent. setRuleType
 * moves the voice views to the left or right and recolors text, and setBackgroundType swaps the
 * bubble drawable. Touch and long-click listeners set from outside are stored and called by this
 * layout's own handlers, which also turn taps on the text into link clicks.
 */
package net.quameto.guluguluapp.ui.chatview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.utils.ChatMessageUtil;
import net.quameto.guluguluapp.ui.PlayVoiceView;
import net.quameto.guluguluapp.ui.ScaleImageView;
import net.quameto.guluguluapp.ui.SearchTextView;
import net.quameto.guluguluapp.ui.faceview.GifMovieView;
import net.quameto.guluguluapp.util.YoYoEnum.MessageType;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.ScreenUtils;

public class ContentLayout extends MyRelativeLayout implements View.OnLongClickListener, View.OnTouchListener {

	/**
	 * Text colors for incoming and own messages, resolved once when the class loads; setTextColor
	 * and setTextContent choose between them.
	 */
	private static final int othersTextColor = ColorUtils.getColor(R.color.chat_others_text_color);
	private static final int selfTextColor = ColorUtils.getColor(R.color.chat_self_text_color);

	/**
	 * Pixel sizes converted once at class load: 5dp vertical and 10dp horizontal text padding, 1dp
	 * padding around the image container, 15sp text and 18dp emoji.
	 */
	private static int textPaddingVertical = ScreenUtils.dpToPx(5.0F);

	private static int bubblePadding = ScreenUtils.dpToPx(1.0F);

	private static int textPaddingHorizontal = ScreenUtils.dpToPx(10.0F);
	private static float textSize = ScreenUtils.spToPxFloat(15.0F);// 文本的字体大小

	private static int emojiconSize = ScreenUtils.dpToPx(18.0F);

	private LinkTextView textContent = null;// 纯文本消息view
	private RelativeLayout imageLayout;// 图片、xx分享layout
	private ScaleImageView imageView;// 图片view
	private ImageView videoIcon;// 视频播放图标
	private TextView imageNameView;// 地址等位置上的文字

	private PlayVoiceView playVoiceView;// 播放语音view
	private TextView voiceTimeView;// 播放语音时间
	private GifMovieView gifView;
	private ProgressBar gifProgressBar;
	private ShareLayout shareLayout;

	/**
	 * Last side applied by setRuleType; it decides whether rules are re-applied, and
	 * initTextContent reads it to pick the first text color.
	 */
	private RuleType ruleType;// 位置是靠右还是靠左

	private OnTouchListener touchListener;
	private OnLongClickListener longClickListener;
	/**
	 * Set when a long click fires and cleared on the next ACTION_DOWN, so the ACTION_UP that ends
	 * a long press does not also open a link.
	 */
	private boolean longClicked;

	/**
	 * Becomes true once setRuleType has applied a side while voice views exist; until then
	 * setRuleType drops its cached side, so voice views created later still get positioned.
	 */
	private boolean voiceModeSet;

	/**
	 * Drawable id last applied by setBackgroundType; it starts at 0, so a first request that
	 * resolves to 0 sets nothing.
	 */
	private int backgroundRes;

	public ContentLayout(Context context) {
		super(context);
		// Every constructor installs this layout as its own listener through super, because the
		// overridden setters below only store outside listeners.
		initListeners();
	}

	public ContentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initListeners();
	}

	public ContentLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initListeners();
	}

	/**
	 * Text and system messages share the plain text view.
	 */
	private boolean isTextType(MessageType messageType) {
		return messageType == MessageType.MessageTypeText || messageType == MessageType.MessageTypeSystem;
	}

	/**
	 * The first flag wins and gives the own-message bubble; otherwise the second flag gives 0,
	 * meaning no background, and the third picks between the two remaining drawables.
	 */
	private int getBackgroundRes(boolean isSelfMsg, boolean isTransparent, boolean isShareImageOrText) {
		if (isSelfMsg) {
			return R.drawable.liaotian_qipao3;
		}
		if (isTransparent)
			return 0;
		if (isShareImageOrText)
			return R.drawable.chatto_bg_xml;
		return R.drawable.chatfrom_bg_xml;
	}

	private void initListeners() {
		super.setOnLongClickListener(this);
		super.setOnTouchListener(this);
	}

	/**
	 * Creates the padded container that holds the image, video icon, caption and share card; the
	 * other init methods call this whenever imageLayout is still null.
	 */
	private void initBubbleLayout() {
		imageLayout = new RelativeLayout(getContext());
		LayoutParams imageParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		imageLayout.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
		addView(imageLayout, imageParams);
	}

	private void initGifView() {
		// Runs only once; later calls keep the existing GIF view and progress bar.
		if (gifView == null) {
			LayoutParams layoutParams = new LayoutParams(GifMovieView.DEFAULT_SIZE, GifMovieView.DEFAULT_SIZE);

			gifView = new GifMovieView(getContext());
			gifView.setMinimumWidth(GifMovieView.DEFAULT_SIZE);
			gifView.setMinimumHeight(GifMovieView.DEFAULT_SIZE);
			addView(gifView, layoutParams);

			int progressSize = ScreenUtils.dpToPx(25.0F);
			layoutParams = new LayoutParams(progressSize, progressSize);
			// The 25dp spinner is centered over the GIF and starts hidden; getGifProgressBar hands
			// it to callers that load the movie.
			layoutParams.addRule(CENTER_IN_PARENT);
			Drawable draw = getResources().getDrawable(R.anim.progress_rotate);
			gifProgressBar = new ProgressBar(getContext());
			gifProgressBar.setVisibility(View.GONE);
			gifProgressBar.setIndeterminateDrawable(draw);
			addView(gifProgressBar, layoutParams);
		}
	}

	private void initVoiceViews() {
		playVoiceView = new PlayVoiceView(getContext());
		// Id 33 lets setRuleType anchor voiceTimeView LEFT_OF or RIGHT_OF this view.
		playVoiceView.setId(33);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(textPaddingHorizontal, 0, textPaddingHorizontal, 0);
		layoutParams.addRule(CENTER_VERTICAL);
		addView(playVoiceView, layoutParams);

		voiceTimeView = new TextView(getContext());

		// Gives the new time label the own-message color, and any existing text view too; the next
		// setRuleType call with a real side re-applies the color for that side.
		setTextColor(true);
		voiceTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionValue(R.dimen.t_26));
		layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_VERTICAL);
		addView(voiceTimeView, layoutParams);
	}

	private void initShareLayout() {
		if (imageLayout == null) {
			initBubbleLayout();
		}
		shareLayout = new ShareLayout(getContext());
		// The share card fills the container's width and sits inside imageLayout, not directly in
		// this layout.
		shareLayout.setMinimumHeight((int) getDimensionValue(R.dimen.a_182));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		imageLayout.addView(shareLayout, layoutParams);
	}

	private void setTextColor(boolean isSelfMsg) {
		if (textContent != null) {
			textContent.setTextColor(isSelfMsg ? selfTextColor : othersTextColor);
		}

		if (voiceTimeView != null) {
			voiceTimeView.setTextColor(isSelfMsg ? selfTextColor : othersTextColor);
		}
	}

	public void initTextContent() {
		textContent = new LinkTextView(getContext());

		textContent.setGravity(Gravity.CENTER_VERTICAL);
		textContent.setAutoLinkMask(Linkify.WEB_URLS);// 链接自动识别
		// Before any setRuleType call ruleType is null, which is not Right, so new text starts
		// with the incoming color.
		setTextColor(ruleType == RuleType.Right);
		textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		textContent.setEmojiconSize(emojiconSize);

		// 设置上下左右padding，这个是气球在布局中的实际占位大小
		textContent.setPadding(textPaddingHorizontal, textPaddingVertical, textPaddingHorizontal, textPaddingVertical);
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(CENTER_VERTICAL);
		addView(textContent, layoutParams);
	}

	public void setTextContent(CharSequence text, String[] keywords, boolean isSelfMsg, boolean isSystemMsg) {
		if (textContent == null) {
			initTextContent();
		}
		textContent.setKeywords(text, keywords);

		// System messages always use the own-message color, whatever the side.
		int selectedColor = isSelfMsg || isSystemMsg ? selfTextColor : othersTextColor;
		textContent.setTextColor(selectedColor);
	}

	/**
	 * 是否有背景，并且根据情况来设置背景图片
	 */
	public void setBackgroundType(boolean isGif, boolean isImage, boolean needPadding) {
		// If the resolved id equals backgroundRes nothing changes, neither drawable nor padding;
		// padding is zeroed only when the id changes and isImage is true.
		int bgId = getBackgroundRes(isGif, isImage, needPadding);
		if (bgId != backgroundRes) {
			setBackgroundResource(bgId);
			backgroundRes = bgId;

			if (isImage) {
				setPadding(0, 0, 0, 0);
			}
		}
	}

	public void initImageView() {
		if (imageLayout == null) {
			initBubbleLayout();
		}
		// The image starts as a ChatMessageUtil.MIN_IMAGE_SIZE square, and callers resize it
		// through getImageLayoutParams; id 32 is the anchor the caption view aligns to.
		imageView = new ScaleImageView(getContext());
		imageView.setCornerRadius(10.0F);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		imageView.setId(32);
		LayoutParams layoutParams = new LayoutParams(ChatMessageUtil.MIN_IMAGE_SIZE, ChatMessageUtil.MIN_IMAGE_SIZE);
		imageLayout.addView(imageView, layoutParams);
	}

	/**
	 * 初始化视频view
	 */
	public void initVideoIcon() {
		if (imageView == null) {
			initImageView();
		}
		// Puts a centered play icon over the image inside imageLayout, creating the image first if
		// needed.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		videoIcon = new ImageView(getContext());
		videoIcon.setScaleType(ImageView.ScaleType.CENTER);
		layoutParams.addRule(CENTER_IN_PARENT);
		videoIcon.setImageResource(R.drawable.shipin_play);

		imageLayout.addView(videoIcon, layoutParams);
	}

	/**
	 * 初始化地址等相关的文本view
	 */
	public void initImageNameView() {
		if (imageView == null) {
			initImageView();
		}
		// Caption strip of up to two lines, aligned to the image's left, right and bottom edges
		// through id 32, with a tinted background that setImageNameTextViewType may replace.
		imageNameView = new TextView(getContext());
		imageNameView.setTextColor(getColorValue(android.R.color.white));
		imageNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionValue(R.dimen.t_26));
		imageNameView.setMaxLines(2);
		imageNameView.setGravity(Gravity.CENTER);
		imageNameView.setBackgroundColor(getColorValue(R.color.image_name_text_bg));
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.ALIGN_LEFT, 32);
		layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, 32);
		layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, 32);
		imageLayout.addView(imageNameView, layoutParams);
	}

	public ProgressBar getGifProgressBar() {
		return gifProgressBar;
	}

	public GifMovieView getGifView() {
		return gifView;
	}

	public ScaleImageView getImageIV() {
		return imageView;
	}

	/**
	 * 获取图片layoutParam实体
	 */
	public LayoutParams getImageLayoutParams() {
		// Null until the image exists; the cast holds because imageView's parent is imageLayout, a
		// RelativeLayout.
		if (imageView == null) {
			return null;
		}
		return (LayoutParams) imageView.getLayoutParams();
	}

	public TextView getImageNameTV() {
		return imageNameView;
	}

	public PlayVoiceView getPlayVoiceView() {
		return playVoiceView;
	}

	public ShareLayout getShareLayout() {
		return shareLayout;
	}

	public SearchTextView getTextContentTV() {
		return textContent;
	}

	public ImageView getVedioIcon() {
		return videoIcon;
	}

	public TextView getVoiceTimeView() {
		return voiceTimeView;
	}

	@Override
	public boolean onLongClick(View v) {
		// The flag is set before forwarding so onTouch skips link handling on the release; with no
		// outside listener the click is reported as not handled.
		longClicked = true;
		return longClickListener != null ? longClickListener.onLongClick(v) : false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		try {
			if (touchListener != null) {
				// The outside listener sees every event first, and its return value is ignored.
				touchListener.onTouch(v, event);
			}
			int action = event.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				longClicked = false;
			}

			if (action == MotionEvent.ACTION_UP && !longClicked && textContent != null
					&& action == MotionEvent.ACTION_UP && !longClicked && textContent != null) {
				// Maps the touch point into the text layout: subtract the text view's padding, add
				// this layout's scroll, then find the line from y and the character offset from x.
				int x = (int) event.getX();
				int y = (int) event.getY();

				x -= textContent.getTotalPaddingLeft();
				y -= textContent.getTotalPaddingTop();

				x += getScrollX();
				y += getScrollY();

				Layout layout = textContent.getLayout();
				int line = layout.getLineForVertical(y);
				int off = layout.getOffsetForHorizontal(line, x);
				// Wraps the text in a new Spannable to read ClickableSpans, such as the URL spans
				// from autoLink, at that offset; only the first one found is clicked, with this
				// layout as the view.
				ClickableSpan[] link = Spannable.Factory.getInstance().newSpannable(textContent.getText())
						.getSpans(off, off, ClickableSpan.class);

				if (link.length != 0) {
					link[0].onClick(this);
				}
			}
		} catch (Exception e) {
		}
		// Any exception, for example from a text view that has no layout yet, is swallowed;
		// returning false leaves the event unconsumed, so the normal long-click detection still
		// runs.
		return false;
	}

	/**
	 * 设置子view可见性，通过消息类型区分显示和隐藏
	 */
	public void setChildViewsVisibilityWithMsgType(MessageType messageType) {

		int visibility;

		// Voice views are hidden up front and shown again only in the voice branch.
		setPlayVioceViewsVisibility(View.GONE);
		// Image, recommend, relation and image-and-text all use imageLayout: plain images show the
		// image view, the others show the share card instead.
		if (messageType == MessageType.MessageTypeImage || messageType == MessageType.MessageTypeRecommend
				|| messageType == MessageType.MessageTypeRelation || messageType == MessageType.MessageTypeImageAndText) {

			if (messageType == MessageType.MessageTypeImage) {
				if (imageView == null) {
					initImageView();
				}
				setImageVisibility(View.VISIBLE);
				setShareLayoutVisibility(View.GONE);
			} else {
				if (shareLayout == null) {
					initShareLayout();
				}
				setImageVisibility(View.GONE);
				setShareLayoutVisibility(View.VISIBLE);
			}
			setImageLayoutVisibility(VISIBLE);
			setVideoIconVisibility(View.GONE);
			setImageNameVisibility(View.GONE);
			setTextMsgViewVisibility(View.GONE);
			setGifViewVisibility(View.GONE);
		} else if (messageType == MessageType.MessageTypeVideo || messageType == MessageType.MessageTypeLocation
				|| messageType == MessageType.MessageTypeNoSupport) {

			// Video, location and unsupported messages show the image; video adds the play icon,
			// and every type but unsupported shows the caption. Example: Location leaves the icon
			// GONE or absent and the caption VISIBLE.
			setShareLayoutVisibility(View.GONE);

			// The icon is created only for video, so for other types setVideoIconVisibility may
			// see null and do nothing.
			if (videoIcon == null && messageType == MessageType.MessageTypeVideo) {
				initVideoIcon();
			}

			if (imageView == null) {
				initImageView();
			}

			if (imageNameView == null && messageType != MessageType.MessageTypeNoSupport) {
				initImageNameView();
			}

			setImageLayoutVisibility(View.VISIBLE);
			setImageVisibility(View.VISIBLE);
			visibility = messageType == MessageType.MessageTypeVideo ? View.VISIBLE : View.GONE;
			setVideoIconVisibility(visibility);
			visibility = messageType == MessageType.MessageTypeNoSupport ? View.GONE : View.VISIBLE;
			setImageNameVisibility(visibility);

			setTextMsgViewVisibility(View.GONE);
			setGifViewVisibility(View.GONE);
		} else {
			// Remaining types: text and system show the text view, face shows the GIF, voice
			// creates and shows the voice views, and any other type leaves all of them hidden or
			// absent.
			setShareLayoutVisibility(View.GONE);
			setImageLayoutVisibility(View.GONE);
			visibility = isTextType(messageType) ? View.VISIBLE : View.GONE;
			setTextMsgViewVisibility(visibility);
			visibility = messageType == MessageType.MessageTypeFace ? View.VISIBLE : View.GONE;
			setGifViewVisibility(visibility);

			if (messageType == MessageType.MessageTypeVoice) {
				if (playVoiceView == null) {
					initVoiceViews();
				}
				visibility = View.VISIBLE;
				setPlayVioceViewsVisibility(visibility);
			}
		}
	}

	public void setContentTextSize(float textSize) {
		if (textContent != null) {
			textContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	public void setGifViewVisibility(int visibility) {
		// Unlike the other setters, a request for anything but GONE creates the GIF view; a GONE
		// request for a view never made returns at once.
		if (gifView == null && visibility == View.GONE) {
			return;
		}

		if (gifView == null || gifView.getVisibility() != visibility) {
			initGifView();
			gifView.setVisibility(visibility);
			// Hiding the GIF also hides its spinner.
			if (visibility == View.GONE) {
				if (gifProgressBar != null && gifProgressBar.getVisibility() != View.GONE) {
					gifProgressBar.setVisibility(visibility);
				}
			}
		}
	}

	public void setImageLayoutVisibility(int visibility) {
		// These setters rely on isVisibilityEqual treating a missing view as already matching, so
		// they do nothing for views not yet created.
		if (!isVisibilityEqual(imageLayout, visibility)) {
			imageLayout.setVisibility(visibility);
		}
	}

	/**
	 * 根据消息类型设置imageNameTextView的一些属性
	 */
	public void setImageNameTextViewType(MessageType messageType) {
		// Creates the caption view if needed; only video and location change its style, and other
		// types keep the current one.
		if (imageNameView == null) {
			initImageNameView();
		}
		if (messageType == MessageType.MessageTypeVideo) {
			// Video caption: 5px left padding, transparent, left-aligned; location restores the
			// tinted, centered look.
			imageNameView.setPadding(5, 0, 0, 0);
			imageNameView.setBackgroundColor(Color.TRANSPARENT);
			imageNameView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		} else if (messageType == MessageType.MessageTypeLocation) {
			imageNameView.setPadding(0, 0, 0, 0);
			imageNameView.setBackgroundColor(getColorValue(R.color.image_name_text_bg));
			imageNameView.setGravity(Gravity.CENTER);
		}
	}

	public void setImageNameVisibility(int visibility) {
		if (!isVisibilityEqual(imageNameView, visibility)) {
			imageNameView.setVisibility(visibility);
		}
	}

	public void setImageVisibility(int visibility) {
		if (!isVisibilityEqual(imageView, visibility)) {
			imageView.setVisibility(visibility);
		}
	}

	public void setMovie(Movie movie) {
		if (gifView != null && movie != null) {
			gifView.setMovie(movie);
		}
	}

	@Override
	public void setOnLongClickListener(OnLongClickListener l) {
		// Stored, not installed; onLongClick forwards to it.
		longClickListener = l;
	}

	@Override
	public void setOnTouchListener(OnTouchListener l) {
		// Stored, not installed; onTouch calls it before its own link handling.
		touchListener = l;
	}

	public void setPlayVioceViewsVisibility(int visibility) {
		if (!isVisibilityEqual(playVoiceView, visibility)) {
			playVoiceView.setVisibility(visibility);
		}
		if (!isVisibilityEqual(voiceTimeView, visibility)) {
			voiceTimeView.setVisibility(visibility);
		}
	}

	/**
	 * 设置Rule，使该View显示在左边还是右边
	 */
	public void setRuleType(RuleType ruleType) {
		// 修改聊天气泡位置，靠左还是靠右
		boolean isSelfMsg = ruleType == RuleType.Right;
		int[] rules;
		// Until the voice views have been positioned once, forgetting the cached side forces the
		// block below to run even when the side is unchanged.
		if (!voiceModeSet && playVoiceView != null) {
			this.ruleType = null;
		}
		// Default never changes anything, and a side equal to the cached one is skipped.
		if (this.ruleType != ruleType && ruleType != RuleType.Default) {
			this.ruleType = ruleType;
			if (playVoiceView != null) {
				voiceModeSet = true;
				playVoiceView.setMode(isSelfMsg);
				rules = ((LayoutParams) playVoiceView.getLayoutParams()).getRules();
				// Sets one parent-alignment rule and clears the opposite one, so switching sides
				// never leaves both set. Example: Right gives ALIGN_PARENT_RIGHT, and the time
				// label goes LEFT_OF the play view.
				rules[isSelfMsg ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.ALIGN_PARENT_LEFT] = RelativeLayout.TRUE;
				rules[isSelfMsg ? RelativeLayout.ALIGN_PARENT_LEFT : RelativeLayout.ALIGN_PARENT_RIGHT] = 0;
			}
			if (voiceTimeView != null) {
				rules = ((LayoutParams) voiceTimeView.getLayoutParams()).getRules();
				// 33 is the id of the play voice view
				rules[isSelfMsg ? RelativeLayout.LEFT_OF : RelativeLayout.RIGHT_OF] = 33;
				rules[isSelfMsg ? RelativeLayout.RIGHT_OF : RelativeLayout.LEFT_OF] = 0;
			}

			// Own color for Right, incoming color for Left.
			setTextColor(isSelfMsg);
		}
	}

	public void setShareLayoutVisibility(int visibility) {
		if (!isVisibilityEqual(shareLayout, visibility)) {
			shareLayout.setVisibility(visibility);
		}
	}

	public void setTextMsgViewVisibility(int visibility) {
		if (!isVisibilityEqual(textContent, visibility)) {
			textContent.setVisibility(visibility);
		}
	}

	public void setVideoIconVisibility(int visibility) {
		if (!isVisibilityEqual(videoIcon, visibility)) {
			videoIcon.setVisibility(visibility);
		}
	}
}
