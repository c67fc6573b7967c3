/*
 * A row view that draws a relationship chain: the current user's small avatar, then for each test
 * result an arrow, a large avatar and a name, then a final arrow, the other party's small avatar
 * and an optional checkbox. populate rebuilds the children and tags each one with its kind.
 * onMeasure takes the given size and calls adjustArrowWidths so the arrows share the leftover
 * width. onLayout then places children left to right by tag, putting each name under the avatar
 * before it. Checkbox changes are passed on to the listener set through
 * setOnCheckedChangeListener.
 */
package net.quameto.guluguluapp.ui.traversing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.RelationshipTestResult;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.NoFocusCheckBox;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxChangeListener;
import net.quameto.guluguluapp.ui.NoFocusCheckBoxToggleListener;
import net.quameto.guluguluapp.ui.SizeableTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 关系测试结果列表项显示结构
 * 
 */
public class TestResultView extends ViewGroup implements
		NoFocusCheckBoxChangeListener {
	
	/** 头像尺寸 */
	private static int avatarSize = ScreenUtils.dpToPx(47);
	/** 两端小头像尺寸 */
	private static int smallAvatarSize = ScreenUtils.dpToPx(30);
	/** 是否可被选中. */
	private boolean checkable = true;
	/**
	 * Taken from the measure specs in onMeasure; adjustArrowWidths divides the leftover part of
	 * viewWidth among the arrows.
	 */
	private int viewWidth;
	private int viewHeight;
	private NoFocusCheckBox checkBox;
	private NoFocusCheckBoxChangeListener checkedChangeListener;
	private Type type;
	NoFocusCheckBoxToggleListener noCheckedChangeListener;
	/**
	 * Given to every checkbox populate creates, as its no-checked-change listener.
	 */
	NoFocusCheckBoxToggleListener defaultNoCheckedListener = new TestResultCheckListener(
			this);
	/** checkBox 左侧内边距 */
	private static int checkBoxPadding = ScreenUtils.dpToPx(15);

	public TestResultView(Context context) {
		super(context);
		init();
	}

	public TestResultView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public TestResultView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Every constructor starts the row as Default until populate supplies a type.
		setType(Type.Default);
	}

	/**
	 * 添加箭头。
	 * @param lp 封装视图布局位置的属性
	 */
	private void addArrow(LayoutParams lp) {
		ImageView iv = new ImageView(getContext());
		iv.setScaleType(ImageView.ScaleType.CENTER);
		iv.setImageResource(R.drawable.renmai_jiantou);
		iv.setTag("Arrow");
		addView(iv, lp);
	}

	/**
	 * 添加小头像。
	 * 
	 * @param url
	 *            头像url.
	 */
	private void addSmallAvatar(String url, boolean addSpace,
			int avatarResource) {
		RoundedImageView avatarView = new RoundedImageView(getContext());
		LayoutParams lp = new LayoutParams(smallAvatarSize, smallAvatarSize);
		if (addSpace) {
			// 小头像前的空白间距
			TextView tv = new TextView(getContext());
			addView(tv, new LayoutParams(ScreenUtils.dpToPx(10), 2));
		}
		avatarView.setTag("SmallAvatar");
		addView(avatarView, lp);
		MultimediaUtil.loadImage(url, avatarView, avatarResource);
	}

	/**
	 * 调整箭头的宽度，使其平分剩余宽度。
	 */
	private void adjustArrowWidths() {
		// Arrows count as flexible. Avatars add their fixed size and names add nothing. Any other
		// child, such as the spacer or the checkbox, is measured at its natural size.
		int childCount = getChildCount();
		int fixedWidth = 0;
		int fixedCount = 0;
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			Object tag = view.getTag();
			if (!"Arrow".equals(tag)) {
				fixedCount++;
				if ("Avatar".equals(tag)) {
					fixedWidth += avatarSize;
				} else if ("SmallAvatar".equals(tag)) {
					fixedWidth += smallAvatarSize;
				} else if ("Name".equals(tag)) {
					// 名字位于头像下方，不占横向宽度
				} else {
					int[] size = measureView(view);
					fixedWidth += size[0];
				}
			}
		}
		// Arrows share the width left after the fixed children. A 300px view with 200px of fixed
		// width and two arrows gives each arrow 50px. With no arrow child there is nothing to size.
		if (childCount == fixedCount) {
			return;
		}
		int arrowWidth = (viewWidth - fixedWidth) / (childCount - fixedCount);
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			if ("Arrow".equals(view.getTag())) {
				// populate gives every arrow the same LayoutParams object, so each write here sets
				// one shared width.
				view.getLayoutParams().width = arrowWidth;
			}
		}
	}

	@Override
	public void onCheckedChanged(NoFocusCheckBox checkBox, boolean isChecked) {
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedChanged(checkBox, isChecked);
		}
	}

	/**
	 * 填充数据。
	 * 
	 * @param type
	 *            结果状态。
	 * @param testResults
	 *            测试结果列表。
	 * @param rightAvatarUrl
	 *            右侧小头像URL。
	 * @param avatarResource
	 *            默认头像。
	 * @param hasCheckBox
	 *            是否显示checkBox,显示为true.
	 */
	public void populate(Type type, List<RelationshipTestResult> testResults,
			String rightAvatarUrl, int avatarResource, boolean hasCheckBox) {

		// removeAllViews lets populate be called again on the same view, for example when a list
		// recycles the row, without stacking old children.
		setType(type);
		removeAllViews();
		String leftAvatarUrl = XmppUtils.getCurrentUser().getPortraitUrl();
		// The leading spacer and the left avatar always come first. They show the signed-in user,
		// whose portrait comes from XmppUtils.
		addSmallAvatar(leftAvatarUrl, true, avatarResource);
		LayoutParams lpAvatar = new LayoutParams(avatarSize, avatarSize);
		LayoutParams lpName = new LayoutParams(ScreenUtils.dpToPx(80),
				LayoutParams.WRAP_CONTENT);
		// One LayoutParams instance is reused for all arrows, and likewise for avatars and names.
		LayoutParams lpArrow = new LayoutParams(LayoutParams.WRAP_CONTENT, 24);
		// A null list still yields small avatar, spacer, one arrow and right avatar. Each result
		// adds an arrow, an avatar and a name, in that order, which onLayout relies on to put the
		// name under its avatar.
		if (testResults != null) {
			for (int i = 0; i < testResults.size(); i++) {
				addArrow(lpArrow);
				RelationshipTestResult result = testResults.get(i);
				String avatar = result.getPortraiturl();
				String name = result.getNickname();
				RoundedImageView avatarView = new RoundedImageView(getContext());
				avatarView.setTag("Avatar");
				avatarView.setImageResource(avatarResource);
				addView(avatarView, lpAvatar);
				MultimediaUtil.loadImage(avatar, avatarView, avatarResource);
				SizeableTextView nameView = new SizeableTextView(getContext());
				nameView.setGravity(Gravity.CENTER);
				nameView.setSingleLine();
				nameView.setTag("Name");
				nameView.setTextColor(0xFF7F7F7F);
				// The value passed to setTextSize is dpToPx(4), but never below 12.
				int index = ScreenUtils.dpToPx(4);
				if (index < 12) {
					index = 12;
				}
				nameView.setTextSize(index);
				nameView.setText(name);
				addView(nameView, lpName);

			}
		}
		// The closing arrow links the last result, or the user when there are no results, to the
		// right-hand avatar.
		addArrow(lpArrow);
		addSmallAvatar(rightAvatarUrl, false, avatarResource);
		if (hasCheckBox) {
			checkBox = new NoFocusCheckBox(getContext());
			checkBox.setPadding(checkBoxPadding, checkBox.getPaddingTop(),
					checkBox.getPaddingRight(), checkBox.getPaddingBottom());
			// Uses the flag stored by setCheckable, so a value set before populate applies to the
			// new checkbox.
			checkBox.setCheckable(checkable);
			checkBox.setTag("checkBox");
			checkBox.setOnCheckedChangeListener(this);
			checkBox.setOnNoCheckedChangeListener(defaultNoCheckedListener);
			addView(checkBox, new LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT));
			// Only Type.Checked pre-checks the box. Default leaves it at the checkbox's initial
			// state.
			if (type == Type.Checked) {
				checkBox.setChecked(true);
			}
		}

	}

	/**
	 * 测量视图宽高。
	 * 
	 * @param view
	 *            需要测量的view.
	 * @return 视图的宽和高。
	 */
	public int[] measureView(View view) {
		int[] bounds = new int[2];
		// An UNSPECIFIED spec lets the view report its natural size. The result is {width,
		// height}.
		int measureSpec = MeasureSpec.makeMeasureSpec(0,
				MeasureSpec.UNSPECIFIED);
		view.measure(measureSpec, measureSpec);
		int width = view.getMeasuredWidth();
		int height = view.getMeasuredHeight();
		bounds[0] = width;
		bounds[1] = height;
		return bounds;
	}

	/**
	 * 从左到右依次排列子视图；紧跟在头像后面的名字居中放在该头像下方。
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int childCount = getChildCount();
		int leftRun = 0;
		boolean lastIsAvatar = false;
		// leftRun is the x where the next inline child starts. Avatars sit at the top; other
		// inline children are centred vertically on the avatar height.
		for (int i = 0; i < childCount; i++) {
			View view = getChildAt(i);
			Object tag = view.getTag();
			if ("Avatar".equals(tag)) {
				view.layout(leftRun, 0, leftRun + avatarSize, avatarSize);
				leftRun += avatarSize;
			} else {
				int width;
				int height;
				if ("SmallAvatar".equals(tag)) {
					width = smallAvatarSize;
					height = smallAvatarSize;
				} else if ("Arrow".equals(tag)) {
					LayoutParams lp = view.getLayoutParams();
					width = lp.width;
					height = lp.height;
				} else {
					int[] size = measureView(view);

					width = size[0];
					height = size[1];
				}
				// Example: with avatarSize 94 and a small avatar of 60, top is (94 - 60) / 2 = 17.
				int top = (avatarSize - height) / 2;
				if (lastIsAvatar) {
					// The name is centred under the preceding avatar and does not advance leftRun.
					// With avatarSize 94 and a 60-wide name, left is leftRun - 17 - 60 = leftRun -
					// 77, so its centre lands at leftRun - 47, the avatar's centre.
					int left = leftRun - (avatarSize - width) / 2 - width;
					view.layout(left, avatarSize, left + width, avatarSize + height);
				} else {
					view.layout(leftRun, top, leftRun + width, top + height);
					leftRun += width;
				}
			}
			lastIsAvatar = "Avatar".equals(tag);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The spec sizes are used as-is, so this view fills whatever size its parent offers. Arrow
		// widths must be settled here because onLayout reads them from the layout params.
		viewWidth = MeasureSpec.getSize(widthMeasureSpec);
		viewHeight = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, viewHeight);
		adjustArrowWidths();
	}

	/**
	 * Changes only the current checkbox and leaves the stored flag untouched, so a later populate
	 * goes back to the stored value.
	 */
	public void setCheckAble(boolean checkable) {
		if(checkBox != null){
			checkBox.setCheckable(checkable);
		}		
	}

	public void setCheckable(boolean checkable) {
		// The stored flag is applied when populate creates a checkbox. The immediate update only
		// touches child 0, and only when that child is a NoFocusCheckBox.
		this.checkable = checkable;
		if (getChildCount() > 0) {
			View child = getChildAt(0);
			if (child instanceof NoFocusCheckBox) {
				((NoFocusCheckBox) child).setCheckable(this.checkable);
			}
		}
	}

	public void setOnCheckedChangeListener(NoFocusCheckBoxChangeListener listener) {
		this.checkedChangeListener = listener;
	}

	public void setOnNoCheckedChangeListener(
			NoFocusCheckBoxToggleListener listener) {
		// Only stored here; checkboxes get defaultNoCheckedListener from populate.
		this.noCheckedChangeListener = listener;
	}

	public void setType(Type type) {
		this.type = type;
	}

	/**
	 * 定义人脉结果列表的条目类型。
	 *
	 */
	public enum Type {
		
		/** 默认类型的 */
		Default(0),
		/** 选中状态的 */
		Checked(1);
		
		private int value;
		
		/**
		 * Each constant carries a numeric code readable through getValue: 0 for Default and 1 for
		 * Checked.
		 */
		Type(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
}
