/*
 * A user list row: a rounded avatar on the left, a title block holding the name, an optional
 * remark and a badge strip, and optional extras such as a bottom line, time, right text, button,
 * arrow, check box, red point, ban icon and divider. Only the avatar, title block and name exist
 * after construction; every other child is built on first use by an add method, and the set
 * methods show, hide or fill it. Children are placed with RelativeLayout rules that point at fixed
 * integer ids, so adding a right-side child also rewrites the rules of the title block and, if it
 * already exists, the bottom text. Call order therefore shapes the layout. Avatar taps open the
 * personal zone by user name.
 */
package net.quameto.guluguluapp.ui;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.ui.ManageView;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.module.friend.been.UserItem;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ConstellationUtil;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.DeviceUtil;
import net.quameto.guluguluapp.util.MemberGradeUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 方便设置隐藏的各种控件
 *
 */
public class UserItemView extends RelativeLayout implements View.OnClickListener {

	/**
	 * Shared pixel sizes used by every row. The dp-based ones are set once when the class loads.
	 * defaultItemHeight, defaultAvatarSize, redPointSize and verticalOffset stay 0 until the first
	 * initViews fills them, and later rows reuse those values.
	 */
	private static int defaultAvatarSize, defaultItemHeight, emojiconSize, badgeMargin, textGap, sidePadding, contentGap,
			redPointSize, verticalOffset;
	static {
		emojiconSize = ScreenUtils.dpToPx(15);
		contentGap = ScreenUtils.dpToPx(20);
		sidePadding = ScreenUtils.dpToPx(15);
		textGap = ScreenUtils.dpToPx(10);
		badgeMargin = ScreenUtils.dpToPx(8);
	}

	private ImageView arrowIcon, banIcon, messageNotifyIcon;
	private RoundedImageView avatarIV;
	private BadgeView badgeView;
	private NoFocusCheckBox checkBox;
	private View dividerLine;
	private RelativeLayout titleLayout, rightContainer;
	private TextView nameTV, remarkTV, rightText, rightButton, leftOfAvatarTextView, hostLabel;
	private SearchTextView bottomTextView;
	private TextView timeTV;
	private ManageView manageView;
	private View redPoint;

	/**
	 * Tracks which background is applied, so setSelectedBackground only swaps drawables when the
	 * state really changes.
	 */
	private boolean selected;
	private Drawable defaultBackground, selectedBackground;
	/**
	 * This initializer can see defaultAvatarSize still at 0 before any row is built; initViews
	 * always overwrites both fields.
	 */
	private int itemHeight = 0, avatarSize = defaultAvatarSize;
	/**
	 * One Rect reused by every measureText call, so a result must be read before the next
	 * measurement.
	 */
	private Rect textBounds;
	/**
	 * Mixed list of Integer drawable ids and BadgeConfig entries, handed as a whole to the badge
	 * view; setBadges rebuilds it on each call.
	 */
	private List<Object> badgeIcons = new ArrayList<Object>();
	/**
	 * Read by onClick when the avatar was wired through setUserName.
	 */
	String userName;
	/**
	 * Built lazily by bindAvatarClick and reused for every user set later.
	 */
	View.OnClickListener avatarClickListener = null;
	/**
	 * Read when the avatar is clicked, not when it is bound, so the latest value set by
	 * setAvatarClickToZone wins.
	 */
	UserItem user;

	public UserItemView(Context context) {
		this(context, 0, 0);
	}

	public UserItemView(Context context, int avatarSize, int itemHeight) {
		super(context);
		initViews(context, avatarSize, itemHeight);
	}

	public UserItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context, 0, 0);
	}

	public UserItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context, 0, 0);
	}

	/**
	 * 获取dimens密度下的像素值
	 */
	private int dimenToPx(int dimenResource) {
		return (int) getResources().getDimension(dimenResource);
	}

	/**
	 * Returns epoch-style millis for a birthday string. A non-null text that contains "-" but does
	 * not start with it (e.g. "1990-05-01") goes to DateUtils.parseDate. Anything else goes
	 * through Long.valueOf: "632000000000" gives that number, while null or "abc" throw and leave
	 * -1. Callers treat -1 as "no date".
	 */
	private long parseLongValue(String text) {
		long result;
		if (text != null && !text.startsWith("-") && text.contains("-")) {
			result = DateUtils.parseDate(text);
		} else {
			result = -1;
			try {
				result = Long.valueOf(text);
			} catch (Exception e) {
			}
		}
		return result;
	}

	/** 头像尺寸和条目高度为0时使用默认值 */
	private void initViews(Context context, int avatarSize, int itemHeight) {
		if (defaultItemHeight == 0) {
			defaultItemHeight = dimenToPx(R.dimen.friend_list_item_height);
		}
		if (itemHeight == 0) {
			this.itemHeight = UserItemView.defaultItemHeight;
		} else {
			this.itemHeight = itemHeight;
		}
		if (defaultAvatarSize == 0) {
			defaultAvatarSize = dimenToPx(R.dimen.friend_list_item_avatar_size);
		}
		if (avatarSize == 0) {
			this.avatarSize = UserItemView.defaultAvatarSize;
		} else {
			this.avatarSize = avatarSize;
		}
		if (redPointSize == 0) {
			redPointSize = dimenToPx(R.dimen.a_20);
		}
		if (verticalOffset == 0) {
			verticalOffset = (this.itemHeight - this.avatarSize) / 2;
		}

		// 设置背景
		defaultBackground = getResources().getDrawable(R.drawable.list_item_selector);
		// The default selector is kept in a field so setSelectedBackground(false) can restore it
		// later.
		setBackgroundDrawable(defaultBackground);
		setMinimumHeight(this.itemHeight);

		// 头像
		avatarIV = new RoundedImageView(context);
		// Id 17 is the anchor for the title block, the red point and a left-of-avatar text; the
		// other children use ids 16 to 35 in the same way.
		avatarIV.setId(17);
		LayoutParams lp = new LayoutParams(this.avatarSize, this.avatarSize);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(avatarIV, lp);

		// 放昵称、备注和小图标的容器
		titleLayout = new RelativeLayout(context);
		titleLayout.setId(16);
		lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.leftMargin = textGap;
		// The title block sits right of the avatar and starts vertically centered;
		// setSecondLineText and updateSecondLine later move it to the top.
		lp.addRule(RIGHT_OF, 17);
		lp.addRule(CENTER_VERTICAL);
		addView(titleLayout, lp);

		nameTV = new TextView(getContext());
		nameTV.setId(18);
		nameTV.setEllipsize(TruncateAt.END);
		// Sizes passed to styleText are halved into dp, so 32 here means 16 dp.
		styleText(nameTV, 32, R.color.cl_4c);
		lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		titleLayout.addView(nameTV, lp);
	}

	private void styleText(TextView textView, float textSize, int colorId) {
		// Converts the halved size to pixels and applies it as a raw px size, so a size of 28
		// becomes 14 dp on any density.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(textSize / 2));
		textView.setTextColor(getColorValue(colorId));
		textView.setSingleLine();
	}

	private int getColorValue(int res) {
		return getResources().getColor(res);
	}

	/**
	 * Creates the red point once, half overlapping the avatar's top-right corner. The negative
	 * left margin of half its size pulls it back over the avatar edge. The top margin of
	 * verticalOffset minus half its size centers it on the avatar's top edge: with a 20 px dot and
	 * an offset of 15, the margin is 5.
	 */
	private void addRedPoint() {
		if (redPoint == null) {
			redPoint = new View(getContext());
			redPoint.setBackgroundResource(R.drawable.bg_red_point);
			int miniSize = UserItemView.redPointSize;
			int padding = miniSize / 2;
			LayoutParams lp = new LayoutParams(miniSize, miniSize);
			lp.leftMargin = -padding;
			lp.topMargin = verticalOffset - padding;
			lp.addRule(RIGHT_OF, 17);
			lp.addRule(ALIGN_PARENT_TOP);
			addView(redPoint, lp);
		}
	}

	/**
	 * Anchors the badge strip right of the remark (id 19) if it exists, else right of the name (id
	 * 18); addRemarkView re-anchors it if the remark arrives later.
	 */
	private void addBadgeView() {
		if (badgeView == null) {
			badgeView = new BadgeView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = badgeMargin;
			lp.addRule(RIGHT_OF, remarkTV == null ? 18 : 19);
			lp.addRule(CENTER_VERTICAL);
			titleLayout.addView(badgeView, lp);
		}
	}

	/** 添加备注TextView */
	private void addRemarkView() {
		// Built once. If the badge already exists it is moved right of the new remark. Otherwise
		// the remark gets a right padding of badgeMargin, leaving the gap the badge would have
		// had.
		if (remarkTV == null) {
			remarkTV = new TextView(getContext());
			remarkTV.setId(19);
			remarkTV.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
			styleText(remarkTV, 24, R.color.cl_99);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = textGap;
			lp.addRule(RIGHT_OF, 18);
			lp.addRule(CENTER_VERTICAL);
			titleLayout.addView(remarkTV, lp);

			if (badgeView != null) {
				LayoutParams badgeLp = (LayoutParams) badgeView.getLayoutParams();
				badgeLp.addRule(RIGHT_OF, 19);
			} else {
				remarkTV.setPadding(0, 0, badgeMargin, 0);
			}
		}
	}

	/** 底部的文本 */
	private void addSearchText() {
		// Creates the bottom line aligned under the title block's left edge. Its bottom padding of
		// verticalOffset lines its bottom up with the avatar's bottom edge. Its width is the
		// screen's short side minus both side paddings, the text gap and the avatar: 1080 - 2*45 -
		// 30 - 150 = 810 px. addSecondLineText can create the same view (id 21) without these
		// settings; whichever runs first wins.
		if (bottomTextView == null) {
			bottomTextView = new SearchTextView(getContext());
			bottomTextView.setEllipsize(TruncateAt.END);
			bottomTextView.setId(21);
			styleText(bottomTextView, 28, R.color.cl_99);
			bottomTextView.setEmojiconSize(emojiconSize);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			bottomTextView.setPadding(0, 0, 0, verticalOffset);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			lp.addRule(ALIGN_LEFT, 16);
			bottomTextView.setWidthSize(ScreenUtils.getShortSide() - 2 * sidePadding - textGap - avatarSize);
			addView(bottomTextView, lp);
		}
	}

	/** 消息通知图标 */
	private void addMessageNotifyIcon() {
		// The bottom line is created first so it can be told to end left of the mute icon (id 22).
		addSearchText();
		if (messageNotifyIcon == null) {
			messageNotifyIcon = new ImageView(getContext());
			messageNotifyIcon.setImageResource(R.drawable.jingyin);
			messageNotifyIcon.setId(22);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			messageNotifyIcon.setPadding(0, 0, 0, dimenToPx(R.dimen.a_20));
			addView(messageNotifyIcon, lp);
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(LEFT_OF, 22);
			}
		}
	}

	/** 添加右边的时间文本 */
	private void addRightTextView() {
		// Places a multi-line, right-aligned text at the row's right and stops the title block at
		// it. The bottom line only gets the same limit if it already exists, so set the second
		// line before the right text when both are used.
		if (rightText == null) {
			rightText = new TextView(getContext());
			rightText.setId(24);
			styleText(rightText, 30, R.color.cl_99);
			rightText.setSingleLine(false);
			rightText.setGravity(Gravity.RIGHT);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(CENTER_VERTICAL);
			addView(rightText, lp);
			LayoutParams titleLp = (LayoutParams) titleLayout.getLayoutParams();
			titleLp.addRule(LEFT_OF, 24);
			// 如果有次行文本
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(RelativeLayout.LEFT_OF, 24);
			}
		}
	}

	/**
	 * Same size and place as the avatar and added after it, so it is drawn over the avatar when
	 * visible.
	 */
	private void addBanIcon() {
		if (banIcon == null) {
			banIcon = new ImageView(getContext());
			LayoutParams lp = new LayoutParams(avatarSize, avatarSize);
			banIcon.setImageResource(R.drawable.tongxunlu_pingbi);
			lp.addRule(ALIGN_PARENT_LEFT);
			lp.addRule(CENTER_VERTICAL);
			addView(banIcon, lp);
		}
	}

	/**
	 * Narrows the name so name, remark and badges fit on one screen width. The reserved part is
	 * the side padding, content gap, avatar, badge margin, two text gaps, the badge strip width,
	 * the remark's measured width, and the check box icon if visible. With 45+60+150+24+60 = 339,
	 * a 100 px badge strip and a 200 px remark, 639 px is reserved. A 500 px name on a 1080 px
	 * short side then gets 441 px. With no remark text the name simply wraps its content.
	 * badgeView must already exist here.
	 */
	private void adjustNameWidth() {
		LayoutParams nameLp = (LayoutParams) nameTV.getLayoutParams();
		nameLp.width = LayoutParams.WRAP_CONTENT;
		if (remarkTV == null || TextUtils.isEmpty(remarkTV.getText())) {
			nameTV.setLayoutParams(nameLp);
			return;
		}
		int offset = sidePadding + contentGap + avatarSize + badgeMargin + textGap + textGap;
		int shortSide = ScreenUtils.getShortSide();
		int sum = offset + badgeView.getWidthSize();
		// measureText returns the shared Rect, so each width is taken before the next measurement
		// overwrites it.
		int nameWidth = measureText(nameTV.getPaint(), nameTV.getText()).width();
		int remarkWidth = measureText(remarkTV.getPaint(), remarkTV.getText()).width();
		sum += remarkWidth;
		if (checkBox != null && checkBox.getVisibility() == VISIBLE) {
			sum += checkBox.getDrawable().getIntrinsicWidth();
		}
		if (shortSide < sum + nameWidth) {
			int left = shortSide - sum;
			// A negative leftover is clamped to 0 so the name is hidden instead of given an
			// invalid width.
			nameLp.width = left < 0 ? 0 : left;
		}
		nameTV.setLayoutParams(nameLp);
	}

	private void bindAvatarClick() {
		// The listener is built once and reads the user field when clicked; it is set on the
		// avatar on every call because setUserName may have replaced it.
		if (avatarClickListener == null) {
			avatarClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					// This fires only while the avatar is clickable, and setAvatarClickToZone
					// makes it clickable only for a non-null user.
					PersonalZoneActivity.startWithUserName(getContext(), user.getUsername());
				}
			};
		}
		avatarIV.setOnClickListener(avatarClickListener);
	}

	/**
	 * A label with the host string on an orange background, placed at the bottom under the title
	 * block's left edge with an a_20 bottom margin. Its id 25 anchors the bottom text in
	 * updateSecondLine.
	 */
	private void addHostLabel() {
		if (hostLabel == null) {
			hostLabel = new TextView(getContext());
			int padding = (int) getResources().getDimension(R.dimen.a_10);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.bottomMargin = (int) getResources().getDimension(R.dimen.a_20);
			lp.addRule(ALIGN_LEFT, 16);
			lp.addRule(ALIGN_PARENT_BOTTOM);
			hostLabel.setLayoutParams(lp);
			hostLabel.setId(25);
			hostLabel.setText(getResources().getString(R.string.host));
			hostLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPxFloat(13));
			hostLabel.setTextColor(getResources().getColor(R.color.white));
			hostLabel.setBackgroundResource(R.color.orange);
			hostLabel.setGravity(Gravity.CENTER);
			hostLabel.setIncludeFontPadding(false);
			hostLabel.setPadding(padding, 0, padding, 0);
			addView(hostLabel);
		}
	}

	private void setAvatarClickAble(boolean clickable) {
		avatarIV.setClickable(clickable);
	}

	/**
	 * Alternative creation of the bottom line, placed right of and top-aligned with the host label
	 * (id 25). Unlike addSearchText it sets no fixed width or emoji size; updateSecondLine
	 * rewrites these rules on every call anyway.
	 */
	private void addSecondLineText() {
		if (bottomTextView == null) {
			bottomTextView = new SearchTextView(getContext());
			bottomTextView.setEllipsize(TruncateAt.END);
			bottomTextView.setId(21);
			styleText(bottomTextView, 28, R.color.cl_99);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_TOP, 25);
			lp.addRule(RIGHT_OF, 25);
			bottomTextView.setGravity(Gravity.CENTER_VERTICAL);
			lp.leftMargin = (int) getResources().getDimension(R.dimen.a_20);
			addView(bottomTextView, lp);
		}
	}

	/**
	 * Returns the tight pixel bounds of the text as drawn by the paint. A null paint or empty text
	 * yields an empty Rect, whose width is 0. The Rect is shared, so callers must copy what they
	 * need before measuring again.
	 */
	public Rect measureText(TextPaint paint, CharSequence text) {
		if (textBounds == null) {
			textBounds = new Rect();
		}
		if (paint == null || TextUtils.isEmpty(text)) {
			textBounds.setEmpty();
			return textBounds;
		}
		paint.getTextBounds(text.toString(), 0, text.length(), textBounds);
		return textBounds;
	}

	/**
	 * Bottom-aligns the time with the title block at the right edge and stops the title block at
	 * it (id 20). adjustNameWidthWithTime accounts for its width.
	 */
	public void addTimeView() {
		if (timeTV == null) {
			timeTV = new TextView(getContext());
			timeTV.setId(20);
			timeTV.setPadding(0, 0, 0, dimenToPx(R.dimen.a_3));
			styleText(timeTV, 26, R.color.cl_99);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(ALIGN_BOTTOM, 16);
			addView(timeTV, lp);
			LayoutParams titleLp = (LayoutParams) titleLayout.getLayoutParams();
			titleLp.addRule(LEFT_OF, 20);
		}
	}

	/**
	 * <p>设置头像尺寸</p>
	 * 
	 * @param width 头像的宽
	 * @param height 头像的高
	 */
	public void setAvatarSize(int width, int height) {
		// The larger side is kept as avatarSize because later calculations use it: bottom text
		// width, ban icon size, divider indent and name width. Those already built keep their old
		// sizes. verticalOffset is not recomputed.
		avatarSize = Math.max(width, height);
		avatarIV.getLayoutParams().width = width;
		avatarIV.getLayoutParams().height = height;
	}

	/**
	 * <p>在右边容器中显示按钮</p>
	 * <li>0小按钮@guanli_icon_selector_xml</li>
	 * <li>1大按钮@btn_red_selector_xml</li>
	 * <li>其他大按钮@bg_update_circle_card_selector_xml</li>
	 * 
	 * @param mode 按钮背景的模式
	 * @param text 按钮文本
	 */
	public void showRightButton(int mode, String text) {
		// Ensures the 70x65 dp right container and its button exist before styling. Mode 0 sets a
		// small a_47 by a_32 button and keeps the current text color. Mode 1 sets white text on
		// the red background. Any other mode sets white text on the circle-card background. Both
		// of those use a_140 by a_50.
		addRightContainerWithButton();
		rightButton.setText(text);
		RelativeLayout.LayoutParams rightLayoutParams;
		if (mode == 0) {
			rightLayoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
			rightButton.setBackgroundResource(R.drawable.guanli_icon_selector_xml);
			rightLayoutParams.width = (int) getResources().getDimension(R.dimen.a_47);
			rightLayoutParams.height = (int) getResources().getDimension(R.dimen.a_32);
		} else if (mode == 1) {
			rightButton.setTextColor(getColorValue(R.color.white));
			rightButton.setBackgroundResource(R.drawable.btn_red_selector_xml);
			rightLayoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
			rightLayoutParams.width = (int) getResources().getDimension(R.dimen.a_140);
			rightLayoutParams.height = (int) getResources().getDimension(R.dimen.a_50);
		} else {
			// 更新圈名片的
			rightButton.setTextColor(getColorValue(R.color.white));
			rightButton.setBackgroundResource(R.drawable.bg_update_circle_card_selector_xml);
			rightLayoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
			rightLayoutParams.width = (int) getResources().getDimension(R.dimen.a_140);
			rightLayoutParams.height = (int) getResources().getDimension(R.dimen.a_50);
		}
	}

	/**
	 * Only the first call takes effect; later arguments are ignored. With hasPaddingLeft the line
	 * starts after the avatar plus a_20, so it runs under the text only. Adding it also switches
	 * the row to the selected background.
	 */
	public void addDividerLine(int backgroundResId, boolean hasPaddingLeft) {
		if (dividerLine == null) {
			dividerLine = new View(getContext());
			if (backgroundResId != 0) {
				dividerLine.setBackgroundResource(backgroundResId);
			}
			int leftPadding = 0;
			if (hasPaddingLeft) {
				leftPadding = avatarSize + dimenToPx(R.dimen.a_20);
			}
			LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, DeviceUtil.hairlinePx);
			lp.leftMargin = leftPadding;
			lp.addRule(ALIGN_PARENT_BOTTOM);
			setSelectedBackground(true);
			addView(dividerLine, lp);
		}
	}

	/**
	 * <li>没有被调用过，就不显示图标</li>
	 * <li>0女1男</li>
	 * <li>是否是达人</li>
	 * <li>grade 会员等级</li>
	 * <li>level 经验等级</li>
	 */
	public void setBadges(int genderResId, boolean isExpert, YoYoEnum.MemberGrade grade, int level) {
		// Creates the badge strip if needed and rebuilds its icon list in a fixed order: gender,
		// member grade, expert, then experience level. A genderResId of 0 adds the female icon and
		// 1 the male; any other value adds no gender icon.
		addBadgeView();
		badgeIcons.clear();
		if (genderResId == 0) {
			badgeIcons.add(R.drawable.yonghu_nv);
		} else if (genderResId == 1) {
			badgeIcons.add(R.drawable.yonghu_nan);
		}

		int gradeResId = MemberGradeUtil.getMemberGradeIcon(grade);
		// MemberGradeUtil reports no icon for a grade as -1, and nothing is added then.
		if (gradeResId != -1) {
			badgeIcons.add(gradeResId);
		}

		if (isExpert) {
			badgeIcons.add(R.drawable.yonghu_daren);
		}
		if (level > 0) {
			new BadgeConfig(Objects.requireNonNull(badgeView));
			// The level entry is a BadgeConfig rather than a plain id, so the level number can be
			// drawn as text over the level drawable; level 3 shows "3".
			BadgeConfig levelConfig = new BadgeConfig(Objects.requireNonNull(badgeView));
			levelConfig.position = R.drawable.yonghu_dengji;
			levelConfig.text = "" + level;
			badgeIcons.add(levelConfig);
		}
		badgeView.setBadgeIcons(badgeIcons);
		try {
			// Runs after the badges change because their width is part of the space reserved for
			// the name. Any exception here is ignored, and the name keeps its current width.
			adjustNameWidth();
		} catch (Exception e) {
		}
	}

	/**
	 * @param text 第二行的文本
	 * @param keywords 需要标注的关键字
	 */
	public void setSecondLine(String text, String... keywords) {
		// Sets and lays out the text first. With no keywords passed the varargs array is empty
		// rather than null, so setKeywords still runs.
		setSecondLineText(text);
		if (keywords != null) {
			bottomTextView.setKeywords(text, keywords);
		}
	}

	/**
	 * 设置第二行文本，可在前面显示主持人标签
	 * 
	 * @param isFirst 是否显示主持人标签
	 * @param text 文本
	 */
	public void updateSecondLine(boolean isFirst, CharSequence text) {
		// The host label is hidden, not removed, when isFirst is false. It is only created on the
		// first true call.
		if (isFirst) {
			addHostLabel();
			hostLabel.setVisibility(VISIBLE);
		} else {
			if (hostLabel != null) hostLabel.setVisibility(GONE);
		}
		addSecondLineText();
		if (isFirst) {
			// Passing 0 to addRule removes a rule. This branch moves the bottom text off its
			// bottom-of-row placement and puts it beside the host label, top and bottom aligned
			// with it.
			LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
			bottomLp.addRule(RIGHT_OF, 25);
			bottomLp.addRule(ALIGN_LEFT, 0);
			bottomLp.addRule(ALIGN_TOP, 25);
			bottomLp.addRule(ALIGN_BOTTOM, 25);
			bottomLp.addRule(ALIGN_PARENT_BOTTOM, 0);
			bottomLp.leftMargin = (int) getResources().getDimension(R.dimen.a_20);
			bottomLp.bottomMargin = 0;
		} else {
			// Undoes the host-label placement: the bottom text goes back under the title block's
			// left edge at the row's bottom, with an a_20 bottom margin.
			LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
			bottomLp.addRule(RIGHT_OF, 0);
			bottomLp.addRule(ALIGN_LEFT, 16);
			bottomLp.addRule(ALIGN_TOP, 0);
			bottomLp.addRule(ALIGN_BOTTOM, 0);
			bottomLp.addRule(ALIGN_PARENT_BOTTOM);
			bottomLp.leftMargin = 0;
			bottomLp.bottomMargin = (int) getResources().getDimension(R.dimen.a_20);
		}

		LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
		int[] rules = layoutParams.getRules();
		boolean isEmptyText = TextUtils.isEmpty(text);
		// Writing -1 into the rules array is RelativeLayout's TRUE. The title block is pinned to
		// the top with an a_20 margin whether or not the text is empty; only the bottom text's
		// visibility depends on emptiness.
		rules[ALIGN_PARENT_TOP] = -1;
		layoutParams.topMargin = (int) getResources().getDimension(R.dimen.a_20);

		bottomTextView.setVisibility(isEmptyText ? GONE : VISIBLE);
		bottomTextView.setText(text);
	}

	/**
	 * Adds a standalone right button with id 23 and stops the title block at it. If the button was
	 * already created inside the right container this does nothing, because the field is already
	 * set.
	 */
	public void addRightButton() {
		if (rightButton == null) {
			rightButton = new TextView(getContext());
			rightButton.setId(23);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(CENTER_VERTICAL);
			addView(rightButton, lp);
			LayoutParams titleLp = (LayoutParams) titleLayout.getLayoutParams();
			titleLp.addRule(LEFT_OF, 23);
			// 如果有次行文本
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(RelativeLayout.LEFT_OF, 23);
			}
			rightButton.setGravity(Gravity.CENTER);
		}
	}

	/**
	 * @param mode 按钮背景的模式 <li>0小按钮@guanli_icon_selector_xml</li> <li>1大按钮@btn_red_selector_xml</li>
	 *            <li>其他大按钮@bg_update_circle_card_selector_xml</li>
	 * @param text 按钮文本
	 */
	public void setRightButtonStyle(int mode, String text) {
		// Same styling as showRightButton but without creating anything, so a right button must
		// already exist.
		rightButton.setText(text);
		RelativeLayout.LayoutParams rightLayoutParams;
		if (mode == 0) {
			rightLayoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
			rightButton.setBackgroundResource(R.drawable.guanli_icon_selector_xml);
			rightLayoutParams.width = (int) getResources().getDimension(R.dimen.a_47);
			rightLayoutParams.height = (int) getResources().getDimension(R.dimen.a_32);
		} else if (mode == 1) {
			rightButton.setTextColor(getColorValue(R.color.white));
			rightButton.setBackgroundResource(R.drawable.btn_red_selector_xml);
			rightLayoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
			rightLayoutParams.width = (int) getResources().getDimension(R.dimen.a_140);
			rightLayoutParams.height = (int) getResources().getDimension(R.dimen.a_50);
		} else {
			// 更新圈名片的
			rightButton.setTextColor(getColorValue(R.color.white));
			rightButton.setBackgroundResource(R.drawable.bg_update_circle_card_selector_xml);
			rightLayoutParams = (RelativeLayout.LayoutParams) rightButton.getLayoutParams();
			rightLayoutParams.width = (int) getResources().getDimension(R.dimen.a_140);
			rightLayoutParams.height = (int) getResources().getDimension(R.dimen.a_50);
		}
	}

	/**
	 * Creates the 70x65 dp container (id 34) and a centered button (id 23) inside it. The title
	 * block gets LEFT_OF 23 and then LEFT_OF 34; the second addRule replaces the first, so the
	 * title ends at the container.
	 */
	public void addRightContainerWithButton() {
		if (rightContainer == null) {
			rightContainer = new RelativeLayout(getContext());
			rightContainer.setId(34);
			LayoutParams rightRelLp = new LayoutParams(ScreenUtils.dpToPx(70), ScreenUtils.dpToPx(65));
			rightRelLp.addRule(ALIGN_PARENT_RIGHT);
			rightRelLp.addRule(CENTER_VERTICAL);
			addView(rightContainer, rightRelLp);

			rightButton = new TextView(getContext());
			rightButton.setId(23);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(CENTER_VERTICAL);
			rightContainer.addView(rightButton, lp);
			LayoutParams titleLp = (LayoutParams) titleLayout.getLayoutParams();
			titleLp.addRule(LEFT_OF, 23);
			// 如果有次行文本
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(RelativeLayout.LEFT_OF, 23);
			}
			rightButton.setGravity(Gravity.CENTER);

			// titleLayout 约束rightContainer
			LayoutParams params = (LayoutParams) titleLayout.getLayoutParams();
			params.addRule(LEFT_OF, 34);
			// 如果有次行文本
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(RelativeLayout.LEFT_OF, 23);
			}
		}
	}

	/**
	 * Like addRightContainerWithButton, but it leaves the title block's rules untouched, so the
	 * title can run under the container.
	 */
	public void addRightContainer() {
		if (rightContainer == null) {
			rightContainer = new RelativeLayout(getContext());
			rightContainer.setId(34);
			LayoutParams rightRelLp = new LayoutParams(ScreenUtils.dpToPx(70), ScreenUtils.dpToPx(65));
			rightRelLp.addRule(ALIGN_PARENT_RIGHT);
			rightRelLp.addRule(CENTER_VERTICAL);
			addView(rightContainer, rightRelLp);

			rightButton = new TextView(getContext());
			rightButton.setId(23);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(CENTER_VERTICAL);
			rightContainer.addView(rightButton, lp);

			// 如果有次行文本
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(RelativeLayout.LEFT_OF, 23);
			}
			rightButton.setGravity(Gravity.CENTER);

			// 如果有次行文本
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(RelativeLayout.LEFT_OF, 23);
			}
		}
	}

	/** 添加一个向右箭头，标题和次行文本<strong>紧跟右箭头的左侧</strong> */
	public void addArrowIcon() {
		// The arrow's id 33 becomes the right limit of the title block and, if it already exists,
		// the bottom line.
		if (arrowIcon == null) {
			arrowIcon = new ImageView(getContext());
			arrowIcon.setId(33);
			arrowIcon.setImageResource(R.drawable.rukou);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(CENTER_VERTICAL);
			addView(arrowIcon, lp);

			LayoutParams titleLp = (LayoutParams) titleLayout.getLayoutParams();
			titleLp.addRule(LEFT_OF, 33);
			// 如果有次行文本
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(RelativeLayout.LEFT_OF, 33);
			}
		}
	}

	public void showDividerLine() {
		// Uses the default divider drawable with the avatar indent; both are ignored if a divider
		// already exists.
		addDividerLine(R.drawable.divider_line_xml, true);
	}

	/**
	 * The check box (id 32) becomes the right limit of the title and existing bottom line.
	 * adjustNameWidth also reserves its icon width while it is visible.
	 */
	public void addCheckBox() {
		if (checkBox == null) {
			checkBox = new NoFocusCheckBox(getContext());
			checkBox.setId(32);
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.addRule(ALIGN_PARENT_RIGHT);
			lp.addRule(CENTER_VERTICAL);
			addView(checkBox, lp);

			LayoutParams titleLp = (LayoutParams) titleLayout.getLayoutParams();
			titleLp.addRule(LEFT_OF, 32);
			// 如果有次行文本
			if (bottomTextView != null) {
				LayoutParams bottomLp = (LayoutParams) bottomTextView.getLayoutParams();
				bottomLp.addRule(RelativeLayout.LEFT_OF, 32);
			}
		}
	}

	public RoundedImageView getAvatarIV() {
		return avatarIV;
	}

	public BadgeView getBadgeView() {
		return badgeView;
	}

	public TextView getBottomTextView() {
		return bottomTextView;
	}

	public NoFocusCheckBox getCheckBox() {
		return checkBox;
	}

	public View getDividerLine() {
		return dividerLine;
	}

	public TextView getLeftOfAvatarTextView() {
		return leftOfAvatarTextView;
	}

	public ManageView getManageView() {
		return manageView;
	}

	public TextView getNameTV() {
		return nameTV;
	}

	public TextView getRightBtn() {
		return rightButton;
	}

	public View getRightView() {
		return rightContainer;
	}

	public TextView getSecondTV() {
		return remarkTV;
	}

	public TextView getTimeTV() {
		return timeTV;
	}

	public RelativeLayout getTitleLayout() {
		return titleLayout;
	}

	public TextView getTitleTV() {
		return nameTV;
	}

	/** 有时间文本时调整昵称宽度 */
	public void adjustNameWidthWithTime() {
		// Like adjustNameWidth, but it reserves the time's width instead of the badge strip and
		// check box. It does nothing unless both a non-empty remark and a time view exist. With a
		// 339 px offset, a 200 px remark and a 150 px time on 1080 px, 391 px are left, and a 500
		// px name shrinks to 391.
		LayoutParams nameLp = (LayoutParams) nameTV.getLayoutParams();
		nameLp.width = LayoutParams.WRAP_CONTENT;

		if (remarkTV == null || TextUtils.isEmpty(remarkTV.getText()) || timeTV == null) {
			nameTV.setLayoutParams(nameLp);
			return;
		}

		int offset = sidePadding + contentGap + avatarSize + badgeMargin + textGap + textGap;
		int shortSide = ScreenUtils.getShortSide();
		int sum = offset;
		int remarkWidth = measureText(remarkTV.getPaint(), remarkTV.getText()).width();
		int timeWidth = measureText(timeTV.getPaint(), timeTV.getText()).width();
		sum += remarkWidth;
		sum += timeWidth;
		int left = shortSide - sum;
		// The name is narrowed only when the leftover space is smaller than the name's width;
		// a negative leftover is clamped to 0.
		int nameWidth = measureText(nameTV.getPaint(), nameTV.getText()).width();
		if (left < nameWidth) {
			nameLp.width = left < 0 ? 0 : left;
		}
		nameTV.setLayoutParams(nameLp);
	}

	/** 在头像左边添加一个文本，头像移到它的右边 */
	public void addLeftOfAvatarText() {
		// Not guarded: each call adds another text view with id 35. The avatar is then moved right
		// of the newest one by editing its rules array directly: 0 drops the left-edge rule.
		leftOfAvatarTextView = new TextView(getContext());
		leftOfAvatarTextView.setId(35);
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_LEFT);
		lp.addRule(CENTER_VERTICAL);
		addView(leftOfAvatarTextView, lp);

		LayoutParams params = (LayoutParams) avatarIV.getLayoutParams();
		int[] rules = params.getRules();
		rules[ALIGN_PARENT_LEFT] = 0;
		rules[RIGHT_OF] = 35;
	}

	@Override
	public void onClick(View v) {
		// Empty user names are ignored; setUserName only installs this listener for a non-empty,
		// non-secretary name.
		if (!TextUtils.isEmpty(userName)) {
			PersonalZoneActivity.startWithUserName(getContext(), userName);
		}
	}

	/** 右箭头 */
	public void setArrowVisible(boolean show) {
		// Hiding an arrow that was never created is a no-op, so no view is built just to be
		// hidden; setBanViewVisible, setCheckBoxVisible and the boolean divider setter follow the
		// same rule.
		if (!show && arrowIcon == null) {
			return;
		}
		addArrowIcon();
		arrowIcon.setVisibility(show ? VISIBLE : GONE);
	}

	/** 圈子用户头像 */
	public void setAvatar(String url) {
		// A null url is replaced by the literal "empty" before loading, so the loader always gets
		// a non-null string, with the circle-user drawable passed along.
		String imageUrl = url == null ? "empty" : url;
		MultimediaUtil.loadImage(imageUrl, avatarIV, R.drawable.quanziyonghu_xiao);
	}

	/**
	 * 点击头像去该用户的个人空间
	 * 
	 * @param user 用户
	 */
	public void setAvatarClickToZone(UserItem user) {
		this.user = user;
		// Secretary accounts and a null user leave the avatar unclickable. The listener from
		// bindAvatarClick stays attached but cannot fire while the avatar is not clickable.
		if (user != null && !UserItem.isSecretary(user.getUsername())) {
			setAvatarClickAble(true);
			bindAvatarClick();
		} else {
			setAvatarClickAble(false);
		}
	}

	public void setBadgeViewVisibility(int visibility) {
		// Nothing happens without a badge strip or when the visibility is unchanged. Hiding it
		// resets the name's width to wrap its content, because the width from adjustNameWidth had
		// subtracted the badge space.
		if (badgeView == null || badgeView.getVisibility() == visibility) return;
		if (visibility == GONE) {
			LayoutParams lp = (LayoutParams) nameTV.getLayoutParams();
			lp.width = LayoutParams.WRAP_CONTENT;
		}
		badgeView.setVisibility(visibility);
	}

	/** 屏蔽的那个小icon */
	public void setBanViewVisible(boolean show) {
		if (!show && banIcon == null) return;
		addBanIcon();
		banIcon.setVisibility(show ? VISIBLE : GONE);
	}

	/** 选择框 */
	public void setCheckBoxVisible(boolean show) {
		if (!show && checkBox == null) return;
		addCheckBox();
		checkBox.setVisibility(show ? VISIBLE : GONE);
	}

	public void setConstellation(String date) {
		// The remark view is reused to show the constellation and age, e.g. a constellation name
		// followed by " 30". A null, empty or unparseable date ends with the remark hidden, since
		// parseLongValue then returns -1.
		addRemarkView();
		if (TextUtils.isEmpty(date)) {
			remarkTV.setVisibility(GONE);
		} else {
			remarkTV.setVisibility(VISIBLE);
		}
		long time = parseLongValue(date);
		if (time != -1) {
			remarkTV.setTextColor(getResources().getColor(R.color.white));
			remarkTV.setBackgroundColor(0xFFB3AFAF);
			int padding = ScreenUtils.dpToPx(1);
			remarkTV.setPadding(padding, padding, padding, padding);
			remarkTV.setText(ConstellationUtil.getConstellation(time) + " " + DateUtils.getAgeFromMillis(time));
		} else {
			remarkTV.setVisibility(GONE);
		}
	}

	/**
	 * Unlike the boolean overload, this never creates the divider.
	 */
	public void setDividerLineVisible(int visibility) {
		if (dividerLine == null) return;
		dividerLine.setVisibility(visibility);
	}

	/**
	 * Showing creates the divider through showDividerLine when absent; on a later call
	 * showDividerLine adds nothing.
	 */
	public void setDividerLineVisible(boolean show) {
		if (!show && dividerLine == null) return;
		showDividerLine();
		dividerLine.setVisibility(show ? VISIBLE : GONE);
	}

	public void setMessageNotifyIconVisibility(int visibility) {
		// Always creates the mute icon, and with it the bottom line, even when asked to hide it.
		addMessageNotifyIcon();
		messageNotifyIcon.setVisibility(visibility);
	}

	/** 红点子 */
	public void setRedPointVisibility(int visibility) {
		// Always creates the red point, even for a GONE request.
		addRedPoint();
		redPoint.setVisibility(visibility);
	}

	/** 备注 */
	public void setRemarks(String remarks) {
		// An empty remark with no remark view is ignored. Otherwise the view is created if needed,
		// the text is set, and the view is hidden when empty.
		if (TextUtils.isEmpty(remarks) && remarkTV == null) {
			return;
		}
		addRemarkView();
		if (TextUtils.isEmpty(remarks)) {
			remarkTV.setVisibility(GONE);
		} else {
			remarkTV.setVisibility(VISIBLE);
		}
		remarkTV.setText(remarks);
	}

	/** 设置右边按钮文本 */
	public void setRightButtonText(String text) {
		if (rightButton == null) return;
		rightButton.setText(text);
	}

	/**
	 * <strong>如果没有调用过显示按钮的方法，并且显示可编辑状态是false，就不处理</strong>
	 * 
	 * @param editable true 可编辑状态，并自动{@link #addRightButton()}
	 */
	public void setRightButtonVisible(boolean editable) {
		// A hide request before any button exists does nothing; a show request creates a
		// standalone button if none exists yet.
		if (!editable && rightButton == null) return;
		addRightButton();
		rightButton.setVisibility(editable ? VISIBLE : GONE);
	}

	/** 时间等文本，右边的文本 */
	public void setRightText(String text) {
		// Empty text only hides an existing right text; the view is created just for non-empty
		// text.
		if (TextUtils.isEmpty(text) && rightText != null) {
			rightText.setVisibility(GONE);
		} else if (!TextUtils.isEmpty(text)) {
			addRightTextView();
			rightText.setVisibility(VISIBLE);
			rightText.setText(text);
		}
	}

	/** 底部文本 */
	public void setSecondLineText(CharSequence text) {
		// An empty text centers the title block vertically with no top margin. Non-empty text pins
		// it to the top with a verticalOffset margin, so the title starts at the avatar's top
		// while the bottom line ends at its bottom. -1 means TRUE and 0 removes the rule.
		addSearchText();
		LayoutParams layoutParams = (LayoutParams) titleLayout.getLayoutParams();
		int[] rules = layoutParams.getRules();
		boolean isEmpty = TextUtils.isEmpty(text);
		rules[CENTER_VERTICAL] = isEmpty ? -1 : 0;
		rules[ALIGN_PARENT_TOP] = isEmpty ? 0 : -1;
		layoutParams.topMargin = isEmpty ? 0 : verticalOffset;

		bottomTextView.setVisibility(isEmpty ? GONE : VISIBLE);
		// The cast picks the varargs overload with a null keyword array, so nothing is
		// highlighted.
		bottomTextView.setKeywords(text, (String[]) null);
	}

	/**
	 * 切换选中背景
	 * 
	 * @param isSelect true 使用选中背景，false 恢复默认背景
	 */
	public void setSelectedBackground(boolean isSelect) {
		// The selected background is loaded on first use and reused afterwards; the default one
		// comes from initViews.
		if (selected != isSelect) {
			if (isSelect) {
				if (selectedBackground == null) {
					selectedBackground =
							getContext().getResources().getDrawable(R.drawable.list_item_square_click_reflection_xml);
				}
				setBackgroundDrawable(selectedBackground);
			} else {
				setBackgroundDrawable(defaultBackground);
			}
			selected = isSelect;
		}
	}

	/** 设置右边的时间，需要时先{@link #addTimeView()} */
	public void setTime(CharSequence timeStr) {
		// The time view is created on first call, which also stops the title block at it.
		addTimeView();
		timeTV.setText(timeStr);
	}

	public void setTitle(String title) {
		nameTV.setText(title);
	}

	public void setTitleLayoutPaddingRight(int rightPadding) {
		// Replaces only the right padding, keeping the other three.
		titleLayout.setPadding(titleLayout.getPaddingLeft(), titleLayout.getPaddingTop(), rightPadding,
				titleLayout.getPaddingBottom());
	}

	/** 点击头像去个人空间 */
	public void setUserName(String userName) {
		this.userName = userName;
		// Registers the row itself as the avatar's listener, replacing any listener set by
		// bindAvatarClick. Empty or secretary names leave the avatar unclickable.
		if (!TextUtils.isEmpty(userName) && !UserItem.isSecretary(userName)) {
			setAvatarClickAble(true);
			avatarIV.setOnClickListener(this);
		} else {
			setAvatarClickAble(false);
		}
	}
}
