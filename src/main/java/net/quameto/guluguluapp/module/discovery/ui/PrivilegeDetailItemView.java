/*
 * Builds one privilege row in code: a rounded icon on the left, a single-line remark in the middle
 * and a use button on the right, all placed by RelativeLayout rules. The constructors compute
 * pixel sizes first, then setup creates and adds the three children. Later, bind swaps the icon by
 * privilege type and the button background by usability, and callers reach the button through
 * getUseTextView to attach click handling.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeDetailModel;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ScreenUtils;

public class PrivilegeDetailItemView extends RelativeLayout {
	private Context context;
	/**
	 * Fixed child ids let the layout rules point at siblings; they only need to be distinct within
	 * this row, so 1, 2 and 3 are enough.
	 */
	private final int iconId = 1;
	private final int remarkId = 2;
	private final int buttonId = 3;
	private int avatarSize;
	private int iconSize;
	private int buttonWidth;
	private int horizontalPadding;
	private int spacing;
	private ImageView iconView;
	private TextView remarkView;
	private TextView useButton;
	
	public PrivilegeDetailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes must be set before setup, because setup applies the padding and the create methods
		// read iconSize and buttonWidth; left at zero, the children would be laid out with zero
		// size.
		this.avatarSize=ScreenUtils.spToPxInt(50);
		this.iconSize =  ScreenUtils.spToPxInt(30);
		this.buttonWidth = ScreenUtils.spToPxInt(50);
		this.horizontalPadding= ScreenUtils.dpToPx(15.0F);
		this.spacing=ScreenUtils.dpToPx(10.0F);
		setup(context);
	}

	public PrivilegeDetailItemView(Context context) {
		super(context);
		this.avatarSize=ScreenUtils.spToPxInt(50);
		this.iconSize =  ScreenUtils.spToPxInt(30);
		this.buttonWidth = ScreenUtils.spToPxInt(50);
		this.horizontalPadding= ScreenUtils.dpToPx(15.0F);
		this.spacing=ScreenUtils.dpToPx(10.0F);
		setup(context);
	}
	
	private void createIcon() {
		this.iconView = new RoundedImageView(this.context);
		this.iconView.setId(this.iconId);
		this.iconView.setImageResource(R.drawable.quanziyonghu_xiao);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				iconSize, iconSize);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.iconView.setLayoutParams(layoutParams);
	}

	private void createRemark() {
		this.remarkView = new TextView(this.context);
		this.remarkView.setId(this.remarkId);
		this.remarkView.setTextAppearance(this.context, R.style.a24c);
		this.remarkView.setSingleLine(true);
		this.remarkView.setEllipsize(TextUtils.TruncateAt.END);
		this.remarkView.setIncludeFontPadding(false);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = spacing;
		layoutParams.addRule(RelativeLayout.RIGHT_OF, this.iconId);
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, this.iconId);
		// Together with RIGHT_OF the icon, LEFT_OF the button bounds the MATCH_PARENT width to the
		// gap between them, so a long remark ends in an ellipsis instead of running under the
		// button.
		layoutParams.addRule(RelativeLayout.LEFT_OF, this.buttonId);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		this.remarkView.setLayoutParams(layoutParams);
	}

	private void createUseButton() {
		this.useButton = new TextView(this.context);
		this.useButton.setId(this.buttonId);
		this.useButton.setTextAppearance(this.context, R.style.a24a);
		this.useButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
		this.useButton.setGravity(Gravity.CENTER);
		this.useButton.setVisibility(View.VISIBLE);
		this.useButton.setText(context.getResources().getString(R.string.use));
		// The button is half as tall as it is wide; with buttonWidth at 100 px it measures 100 by
		// 50.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				buttonWidth, buttonWidth / 2);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		this.useButton.setLayoutParams(layoutParams);
	}
	
	public void setup(Context context) {
		this.context = context;
		setBackgroundResource(R.drawable.list_press_default_xml);
		setPadding(horizontalPadding, spacing, horizontalPadding, spacing);
		this.createIcon();
		this.createRemark();
		this.createUseButton();
		addView(this.iconView);
		addView(this.useButton);
		addView(this.remarkView);
	}

	public void bind(PrivilegeDetailModel privilegeDetailModel, boolean usable) {
		// Type 1 shows one icon and every other type shows the other.
		if (privilegeDetailModel.type == 1)
			this.iconView.setImageResource(R.drawable.tequangouru);
		else
			this.iconView.setImageResource(R.drawable.tequangift);
		this.remarkView.setText(privilegeDetailModel.remark);
		// Unusable rows only get a gray background; the button's clickability is not changed here.
		if (!usable)
			this.useButton.setBackgroundResource(R.drawable.gray_btn_selector_xml);
		else
			this.useButton
					.setBackgroundResource(R.drawable.orange_btn_selector_xml);
	}
	
	/**
	 * Exposes the button so the list owner can attach its own click handler, since the row sets
	 * none itself.
	 */
	public View getUseTextView() {
		return this.useButton;
	}
}
