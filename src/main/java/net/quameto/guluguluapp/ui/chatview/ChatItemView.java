/*
 * Builds one chat message row in code: a centered time label on top, an avatar below it, a
 * single-line name beside the avatar and a content layout under the name. These views are tied
 * together by RelativeLayout rules that refer to fixed view ids. A status column holding status
 * text, a progress spinner, a send-failure icon and a new-voice dot is created the first time one
 * of its parts must become visible. setRuleType places avatar, name, content and status column on
 * the left or right. setStatus and setUnreadState choose which status parts show; both share one
 * status text view and overwrite its gravity and the column padding on each call.
 */
package net.quameto.guluguluapp.ui.chatview;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ColorUtils;
import net.quameto.guluguluapp.util.DrawableUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

public class ChatItemView extends MyRelativeLayout{

	public static final int whiteColor = ColorUtils.getColor(R.color.white);
	public static final int dimColor = ColorUtils.getColor(R.color.cl_60);
	
	private static String countNameFormat = " %d人\n%s";
	private static String countFormat = "%d人\n%s";

	private TextView timeTextView;
	private RoundedImageView avatarIV;
	private TextView nameTextView;
	private ContentLayout contentLayout;

	private FrameLayout statusLayout;
	private TextView statusTextView;
	private ProgressBar progressBar;
	private ImageView sendFailIcon;
	private View newVoiceDot;
	/**
	 * Set once setRuleType has positioned an existing status layout; until then setRuleType forces
	 * a full layout pass.
	 */
	private boolean layoutAdjusted;

	private int paddingSmall = ScreenUtils.dpToPx(5.0F);
	/** 头像等元素左右间距 */
	private int spacing = ScreenUtils.dpToPx(10.0F);
	/** 顶部时间布局离顶部的距离 */
	private int topMargin = ScreenUtils.dpToPx(15.0F);
	/**
	 * Width of the status column; the content margin on the status side reserves exactly this much
	 * room for it.
	 */
	private int statusWidth = ScreenUtils.dpToPx(50.0F);
	private int statusPadding = ScreenUtils.dpToPx(8.0F);
	private int avatarSize;
	/**
	 * Computed by the first setImageSize call and then reused.
	 */
	private int maxContentWidth;

	/** null表示需要重新调整布局 */
	private RuleType ruleType = RuleType.Default;

	/**
	 * Returns the label shown in the status column: a count label when count is positive,
	 * otherwise a word for Sent, Receive or Read; any other state gives null, which setStatus
	 * treats as "hide the text".
	 */
	private String getStatusText(YoYoEnum.MessageState state, int count, boolean isListen) {
		String text = null;
		if (count > 0) {
			// Single-digit counts get a leading space: count 3 while reading gives " 3人\n阅读",
			// while 12 gives "12人\n阅读".
			if (count < 10) {
				text = String.format(countNameFormat, count, isListen ? "收听" : "阅读");
			} else {
				text = String.format(countFormat, count, isListen ? "收听" : "阅读");
			}
		} else if (state != null) {
			// When count is 0 or less, a null state produces no text.
			// setStatus only reaches this point with a null state if statusTextView already
			// exists.
			switch (state) {
			case Sent:
				text = "发出";
				break;
			case Receive:
				text = "送达";
				break;
			case Read:
				text = isListen ? "收听" : "阅读";
				break;
			default:
				break;
			}
		}
		return text;
	}

	public ChatItemView(Context context) {
		super(context);
		initViews();
	}

	public ChatItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public ChatItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/** 只添加部分相关的宽高参数，其他参数在setRuleType中被针对性地添加 */
	private void initViews() {
		timeTextView = new TextView(getContext());
		// Fixed ids let other children refer to these views in their rules: 16 time, 17 avatar, 18
		// name, 19 content, 20 status layout, 21 fail icon.
		timeTextView.setId(16);
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, ScreenUtils.dpToPx(25.0F));
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.topMargin = topMargin;
		timeTextView.setBackgroundDrawable(DrawableUtil
				.createRoundRectDrawable(0x55000000, (float) paddingSmall));
		timeTextView.setGravity(Gravity.CENTER);
		timeTextView.setPadding(paddingSmall, 0, paddingSmall, 0);
		timeTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionValue(
				R.dimen.t_24));
		timeTextView.setTextColor(whiteColor);
		addView(timeTextView, params);

		// 用户头像/组头像
		avatarSize = (int) getDimensionValue(R.dimen.a_92);
		// Only size and top margin are set here; the left/right parent alignment and side margins
		// are added by setRuleType.
		params = new LayoutParams(
				avatarSize, avatarSize);
		params.topMargin = spacing;
		avatarIV = new RoundedImageView(getContext());
		avatarIV.setImageResource(R.drawable.quanziyonghu_xiao);
		avatarIV.setId(17);
		params.addRule(RelativeLayout.BELOW, 16);
		avatarIV.setClickable(true);
		avatarIV.setFocusable(true);
		addView(avatarIV, params);

		// 用户名
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The name lines up with the avatar top; which side of the avatar it sits on is set by
		// setRuleType.
		params.addRule(RelativeLayout.ALIGN_TOP, 17);
		nameTextView = new TextView(getContext());
		nameTextView.setId(18);
		nameTextView.setGravity(Gravity.CENTER);
		nameTextView.setTextColor(dimColor);
		nameTextView.setSingleLine();
		nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionValue(
				R.dimen.t_24));
		nameTextView.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
		addView(nameTextView, params);

		// content
		contentLayout = new ContentLayout(getContext());
		contentLayout.setClickable(true);
		contentLayout.setFocusable(true);
		contentLayout.setId(19);
		params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The content sits below the name; setNameTextViewVisibility switches it to align with the
		// avatar top when the name is hidden.
		params.addRule(RelativeLayout.BELOW, 18);
		addView(contentLayout, params);
	}

	/**
	 * Each call adds a new child, as do addProgressBar and addNewVoiceDot, so callers invoke them
	 * only while the field is null; the status column is created first if needed.
	 */
	private void addSendFailIcon() {
		if (statusLayout == null) {
			addStatusLayout();
		}
		sendFailIcon = new ImageView(getContext());
		sendFailIcon.setId(21);
		sendFailIcon.setScaleType(ScaleType.CENTER);
		sendFailIcon.setImageResource(R.drawable.wangluo);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER;
		statusLayout.addView(sendFailIcon, params);
	}

	private void addProgressBar() {
		if (statusLayout == null) {
			addStatusLayout();
		}
		progressBar = new ProgressBar(getContext());
		progressBar.setIndeterminateDrawable(getResources().getDrawable(
				R.anim.progress_rotate));
		int size = ScreenUtils.dpToPx(20.0F);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				size, size);
		params.gravity = Gravity.CENTER;
		statusLayout.addView(progressBar, params);
	}

	private void addNewVoiceDot() {
		if (statusLayout == null) {
			addStatusLayout();
		}
		newVoiceDot = new View(getContext());
		newVoiceDot.setBackgroundResource(R.drawable.bg_red_point);
		int size = ScreenUtils.dpToPx(7.0F);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				size, size);
		params.leftMargin = paddingSmall;
		// The dot sits at the top of the column, inset by paddingSmall from the left.
		params.gravity = Gravity.TOP;
		statusLayout.addView(newVoiceDot, params);
	}

	private void addStatusText() {
		// Guarded so the single status text view is reused by both setStatus and setUnreadState.
		if (statusTextView == null) {
			if (statusLayout == null) {
				addStatusLayout();
			}
			statusTextView = new TextView(getContext());
			statusTextView.setPadding(0, 0, paddingSmall, paddingSmall);
			statusTextView.setTextAppearance(getContext(), R.style.while_text_shadow_stytle);
			statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDimensionValue(
					R.dimen.t_20));
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			statusLayout.addView(statusTextView, params);
		}
	}

	/**
	 * The column is as tall as the content through ALIGN_TOP and ALIGN_BOTTOM on id 19; its
	 * horizontal rules are applied only in setRuleType, so a column created after the last
	 * positioning pass stays unplaced until setRuleType runs again.
	 */
	public void addStatusLayout() {
		statusLayout = new FrameLayout(getContext());
		statusLayout.setId(20);
		LayoutParams params = new LayoutParams(
				statusWidth, LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_TOP, 19);
		params.addRule(RelativeLayout.ALIGN_BOTTOM, 19);
		addView(statusLayout, params);
	}

	public void setImageSize(int width, int height) {
		try {
			// Example with a 1080 px short side, statusWidth 150, spacing 30, avatarSize 138 and
			// content padding 24: 1080 - 150 - 90 - 138 - 24 = 678, so a 900 px wide image is
			// narrowed to 678 while its height is passed on unchanged.
			if (maxContentWidth == 0) {
				int padding = Math.max(contentLayout.getPaddingLeft(), contentLayout.getPaddingRight());
				maxContentWidth = ScreenUtils.getShortSide() - statusWidth - spacing * 3 - avatarSize - padding;
			}
			if (width > maxContentWidth)
				width = maxContentWidth;
			// Any exception raised here or in the width calculation is caught and ignored.
			contentLayout.getImageIV().setSize(width, height);
		} catch (Exception e) {
		}
	}
	
	public void setStatus(YoYoEnum.MessageState messageStatus, int count, boolean outGoing, boolean isListent) {
		// Status is shown for any non-Default state or for a positive count.
		boolean showStatus = (messageStatus != null && messageStatus != YoYoEnum.MessageState.Default) || count > 0;
		// An existing status text is refreshed even when nothing is to be shown, so text from an
		// earlier use of this row is hidden rather than left behind.
		if (showStatus || statusTextView != null) {
			addStatusText();
			((FrameLayout.LayoutParams) statusTextView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.RIGHT;
			statusLayout.setPadding(0, 0, 0, 0);
			// A positive count takes precedence over both the sending spinner and the failure
			// icon.
			if (messageStatus == YoYoEnum.MessageState.Sending) {
				setProgressBarVisibility(count > 0 ? View.GONE : View.VISIBLE);
				setSendFailIconVisibility(View.GONE);
			} else if (messageStatus == YoYoEnum.MessageState.SendFail && count <= 0) {
				setSendFailIconVisibility(View.VISIBLE);
				setProgressBarVisibility(View.GONE);
			} else {
				setSendFailIconVisibility(View.GONE);
				// Example: Sent with count 0 on an outgoing message shows the spinner together
				// with the text "发出"; with count 5 the spinner is hidden and the text is " 5人\n阅读"
				// or " 5人\n收听".
				setProgressBarVisibility(outGoing && (count <= 0) ? View.VISIBLE : View.GONE);
			}
			String text = getStatusText(messageStatus, count, isListent);
			// Sending, SendFail and Default with no count yield null text, so the text view is
			// hidden.
			if (showStatus && text != null) {
				statusTextView.setVisibility(View.VISIBLE);
				statusTextView.setText(text);
			} else {
				statusTextView.setVisibility(View.GONE);
			}
		} else {
			// With no status and no text view, only the spinner is decided, visible for outgoing
			// rows.
			setProgressBarVisibility(outGoing ? View.VISIBLE : View.GONE);
		}
	}

	public void setUnreadState(boolean unread, boolean audio, boolean hasNewVoice, boolean audioRead) {
		// Here the spinner serves as the audio indicator, and the failure icon is always hidden.
		setProgressBarVisibility(audio ? View.VISIBLE : View.GONE);
		setSendFailIconVisibility(View.GONE);
		// A new voice message shows the dot only when audioRead is true and hides any status text.
		if (hasNewVoice) {
			setNewVoiceViewVisibility(audioRead ? View.VISIBLE : View.GONE);
			if (statusTextView != null && statusTextView.getVisibility() != View.GONE) {
				statusTextView.setVisibility(View.GONE);
			}
		} else {
			setNewVoiceViewVisibility(View.GONE);
			// The 未读 label is placed bottom-left with statusPadding on the left; an existing text
			// view is hidden when the row is not unread.
			if (unread || statusTextView != null) {
				addStatusText();
				((FrameLayout.LayoutParams) statusTextView.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.LEFT;
				statusLayout.setPadding(statusPadding, 0, 0, 0);
				statusTextView.setVisibility(unread ? View.VISIBLE : View.GONE);
				statusTextView.setText("未读");
			}
		}
	}

	public boolean isLayoutAdjusted() {
		return layoutAdjusted;
	}

	public ImageView getAvatarIV() {
		return avatarIV;
	}

	public ContentLayout getContentLayout() {
		return contentLayout;
	}

	public TextView getNameTextView() {
		return nameTextView;
	}

	public ImageView getSendFailIcon() {
		return sendFailIcon;
	}
	
	public void setNameTextViewVisibility(int visibility) {
		// Skipping an unchanged visibility avoids rewriting the content rules for nothing.
		if (visibility == nameTextView.getVisibility()) {
			return;
		}
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		int[] rules = params.getRules();
		// With the name gone, the content aligns its top with the avatar (id 17); when the name is
		// shown the rule is cleared, so the rule placing it below the name applies again.
		rules[RelativeLayout.ALIGN_TOP] = visibility == View.GONE ? 17 : 0;
		nameTextView.setVisibility(visibility);
	}

	public void setNewVoiceViewVisibility(int visivility) {
		// Hiding a part that was never created is a no-op, as in the other two visibility setters;
		// the part, and the column if needed, are created only when it must become visible.
		if (newVoiceDot == null && visivility != View.VISIBLE) {
			return;
		}
		if (newVoiceDot == null) {
			addNewVoiceDot();
		}
		// Zero padding undoes the left statusPadding set for the unread label.
		statusLayout.setPadding(0, 0, 0, 0);
		newVoiceDot.setVisibility(visivility);
	}
	
	public void setProgressBarVisibility(int visivility) {
		if (progressBar == null && visivility != View.VISIBLE) {
			return;
		}
		if (progressBar == null) {
			addProgressBar();
		}
		progressBar.setVisibility(visivility);
		statusLayout.setPadding(0, 0, 0, 0);
	}

	/** 根据消息方向把头像、用户名、内容和状态布局排到左边或右边 */
	public void setRuleType(RuleType ruleType) {
		// The content layout receives the type on every call, even when the rest of the
		// arrangement is unchanged.
		contentLayout.setRuleType(ruleType);
		// A status layout that exists but was never positioned clears the cached type, so the
		// equality check below cannot skip the pass that places it.
		if (!layoutAdjusted & statusLayout != null) {
			this.ruleType = null;
		}
		// Default leaves the current arrangement untouched; so does repeating the current type.
		if (this.ruleType == ruleType || ruleType == RuleType.Default) {
			return;
		}
		final boolean right = ruleType == RuleType.Right;
		this.ruleType = ruleType;

		LayoutParams params = null;
		// 头像
		params = (LayoutParams) avatarIV.getLayoutParams();
		// The top margin becomes topMargin, replacing the spacing value set in initViews.
		params.setMargins(right ? 0 : spacing, topMargin, right ? spacing : 0, 0);
		int[] rules = params.getRules();
		// The opposite rule is cleared so a row switched from one side to the other does not keep
		// both parent alignments.
		rules[right ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT] = RelativeLayout.TRUE;
		rules[!right ? ALIGN_PARENT_RIGHT : ALIGN_PARENT_LEFT] = 0;

		params = (LayoutParams) nameTextView.getLayoutParams();
		params.setMargins(right ? 0 : spacing, 0, right ? spacing : 0, 0);
		rules = params.getRules();
		rules[right ? LEFT_OF : RIGHT_OF] = 17;
		rules[right ? RIGHT_OF : LEFT_OF] = 0;

		// 更新布局namaTextView和内容,根据类型右在头像左边和右边
		params = (LayoutParams) contentLayout.getLayoutParams();
		// The status side of the content gets a statusWidth margin, reserving room for the status
		// column.
		params.setMargins(right ? statusWidth : spacing, paddingSmall, right ? spacing : statusWidth, 0);
		rules = params.getRules();
		rules[right ? LEFT_OF : RIGHT_OF] = 17;
		rules[right ? RIGHT_OF : LEFT_OF] = 0;

		if (statusLayout != null) {
			layoutAdjusted = true;
			params = (LayoutParams) statusLayout.getLayoutParams();
			rules = params.getRules();
			// The negative margin on the side facing the content cancels the content's statusWidth
			// margin, which RelativeLayout adds when resolving LEFT_OF or RIGHT_OF, so the column
			// fills that reserved gap beside the content.
			params.setMargins(right ? 0 : -statusWidth, 0, right ? -statusWidth : 0, 0);
			rules[right ? LEFT_OF : RIGHT_OF] = 19;
			rules[!right ? LEFT_OF : RIGHT_OF] = 0;
		}
	}
	
	public void setSendFailIconVisibility(int visibility) {
		if (sendFailIcon == null && visibility != View.VISIBLE) {
			return;
		}
		if (sendFailIcon == null) {
			addSendFailIcon();
		}
		statusLayout.setPadding(0, 0, 0, 0);
		sendFailIcon.setVisibility(visibility);
	}
	
	public void setTime(String timeText) {
		// Null or empty text hides the time label.
		if (TextUtils.isEmpty(timeText)) {
			timeTextView.setVisibility(View.GONE);
		} else {
			timeTextView.setVisibility(View.VISIBLE);
			timeTextView.setText(timeText);
		}
	}
}
