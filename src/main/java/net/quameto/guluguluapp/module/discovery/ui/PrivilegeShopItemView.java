/*
 * Builds a privilege shop list row entirely in code. Construction only sets the background, reads
 * pixel sizes and applies padding, so the row has no children until the owner calls one of
 * layoutDefault, layoutCompact or layoutButton. Each of those creates and adds a different set of
 * views. A data method then fills the image, title and subtitle, and setPrivilegeData also fills
 * the price, so the chosen layout must have created every view that the data method touches.
 */
package net.quameto.guluguluapp.module.discovery.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.discovery.been.MyAuthorityModel;
import net.quameto.guluguluapp.module.discovery.been.PrivilegeShopModel;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

public class PrivilegeShopItemView extends RelativeLayout {
	private Context context;
	/**
	 * Child ids are referenced by the RelativeLayout rules below; the literals 4 and 6 in the
	 * layout methods equal priceId and arrowId.
	 */
	private final int imageId = 1;
	private final int titleId = 2;
	private final int subtitleId = 3;
	private final int priceId = 4;
	private final int buttonId = 5;
	private final int arrowId = 6;
	
	private int paddingLarge;
	private int paddingSmall;
	private int imageSize;
	private int buttonHalfHeight;
	private int itemHeightDefault;
	private int itemHeightCompact;

	private RoundedImageView imageView;
	private TextView titleView;
	private TextView subtitleView;
	private TextView priceView;
	private TextView actionButton;
	private ImageView arrowView;

	public PrivilegeShopItemView(Context context) {
		super(context);
		setup(context);
	}

	public PrivilegeShopItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setup(context);
	}

	private void setup(Context context) {
		setBackgroundResource(R.drawable.list_item_selector);
		this.context = context;
		// readDimens must run before setPadding, because paddingLarge stays zero until it has.
		readDimens();
		setPadding(paddingLarge, paddingLarge, paddingLarge, paddingLarge);
	}

	private void readDimens() {
		paddingLarge = ScreenUtils.dpToPx(15.0F);
		paddingSmall = ScreenUtils.dpToPx(10.0F);
		imageSize = ScreenUtils.spToPxInt(50);
		buttonHalfHeight = ScreenUtils.spToPxInt(25);
		itemHeightDefault = ScreenUtils.spToPxInt(80);
		itemHeightCompact = ScreenUtils.spToPxInt(70);
	}

	private void createImage() {
		imageView = new RoundedImageView(context);
		imageView.setId(imageId);
		imageView.setImageResource(R.drawable.quanziyonghu_xiao);
		LayoutParams lParams = new LayoutParams(
				imageSize, imageSize);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL);
		imageView.setLayoutParams(lParams);
	}

	private void createTitle() {
		titleView = new TextView(context);
		titleView.setId(titleId);
		titleView.setTextAppearance(context, R.style.a32b);
		titleView.setSingleLine(true);
		titleView.setEllipsize(TextUtils.TruncateAt.END);
		titleView.setIncludeFontPadding(false);
		LayoutParams lParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.RIGHT_OF, imageId);
		lParams.addRule(RelativeLayout.ALIGN_TOP, imageId);
		lParams.addRule(RelativeLayout.LEFT_OF, priceId);
		lParams.leftMargin = paddingSmall;
		// The top margin is half the small padding by integer division, so 25 px of padding gives
		// 12 px, which moves the title down from the image's top edge.
		lParams.topMargin = paddingSmall / 2;
		titleView.setLayoutParams(lParams);
	}

	private void createSubtitle() {
		subtitleView = new TextView(context);
		subtitleView.setId(subtitleId);
		subtitleView.setTextAppearance(context, R.style.a28a);
		subtitleView.setSingleLine(true);
		subtitleView.setEllipsize(TextUtils.TruncateAt.END);
		subtitleView.setIncludeFontPadding(false);
		LayoutParams lParams = new LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.RIGHT_OF, imageId);
		// The subtitle's bottom lines up with the image's bottom and its left edge with the
		// title's, so both text lines share one column.
		lParams.addRule(RelativeLayout.ALIGN_BOTTOM, imageId);
		lParams.addRule(RelativeLayout.ALIGN_LEFT, titleId);
		lParams.bottomMargin = paddingSmall / 2;
		subtitleView.setLayoutParams(lParams);
	}

	private void createPrice() {
		priceView = new TextView(context);
		priceView.setId(priceId);
		priceView.setTextAppearance(context, R.style.a28g);
		LayoutParams lParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.leftMargin = paddingSmall;
		lParams.rightMargin = paddingSmall;
		lParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lParams.addRule(RelativeLayout.LEFT_OF, arrowId);
		priceView.setLayoutParams(lParams);
	}

	private void createButton() {
		actionButton = new TextView(context);
		actionButton.setId(buttonId);
		actionButton.setTextAppearance(context, R.style.a24a);
		actionButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
		actionButton.setGravity(Gravity.CENTER);
		actionButton.setVisibility(View.VISIBLE);
		actionButton.setText("提升");
		// Height is buttonHalfHeight and width is twice that, a 2:1 shape; with buttonHalfHeight
		// at 50 px the button is 100 by 50.
		LayoutParams lParams = new LayoutParams(
				buttonHalfHeight * 2, buttonHalfHeight);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		actionButton.setLayoutParams(lParams);
	}

	private void createArrow() {
		arrowView = new ImageView(context);
		arrowView.setId(arrowId);
		arrowView.setImageResource(R.drawable.rukou);
		arrowView.setVisibility(View.VISIBLE);
		LayoutParams lParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		lParams.addRule(RelativeLayout.CENTER_VERTICAL);
		lParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		arrowView.setLayoutParams(lParams);
	}

	/**
	 * Gives the row its own size as a list item: 0 chooses the taller default height, and any
	 * other value chooses the compact height, as with the 1 from layoutCompact.
	 */
	private void setItemViewHeight(int privilegeType) {
		switch (privilegeType) {
		default:
			setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					itemHeightCompact));
			break;
		case 0:
			setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeightDefault));
		}
	}

	/**
	 * The default layout has an image, title, subtitle, price and trailing arrow at the taller
	 * height. Views are created before the subtitle rule is changed and before anything is added,
	 * because both steps read the fields the create methods set.
	 */
	public void layoutDefault() {
		setItemViewHeight(0);
		createImage();
		createTitle();
		createSubtitle();
		createPrice();
		createArrow();
		RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) this.subtitleView
				.getLayoutParams();
		// The subtitle stops left of the price view (id 4), matching the title's bound.
		subtitleParams.addRule(LEFT_OF, 4);
		addView(imageView);
		addView(arrowView);
		addView(priceView);
		addView(titleView);
		addView(subtitleView);
	}
	
	/**
	 * The compact layout creates no price view, so only data methods that leave the price alone
	 * fit it; the row takes the compact height.
	 */
	public void layoutCompact() {
		setItemViewHeight(1);
		createImage();
		createArrow();
		createTitle();
		createSubtitle();
		RelativeLayout.LayoutParams subtitleParams = (RelativeLayout.LayoutParams) this.subtitleView
				.getLayoutParams();
		// With no price, the arrow (id 6) bounds the subtitle instead.
		subtitleParams.addRule(LEFT_OF, 6);
		addView(imageView);
		addView(arrowView);
		addView(titleView);
		addView(subtitleView);
	}
	
	/**
	 * The button layout puts an action button at the right edge in place of price and arrow, and
	 * leaves the row's layout params as they are.
	 */
	public void layoutButton() {
		createImage();
		createButton();
		createTitle();
		createSubtitle();
		addView(imageView);
		addView(actionButton);
		addView(titleView);
		addView(subtitleView);
	}

	/**
	 * Loads thmUrl into the image through MultimediaUtil, passing the drawable the image starts
	 * with, then sets explain as the title and now as the subtitle.
	 */
	public void setMyAuthorityData(MyAuthorityModel myAuthorityModel) {
		MultimediaUtil.loadImage(myAuthorityModel.thmUrl, imageView,
				R.drawable.quanziyonghu_xiao);
		titleView.setText(myAuthorityModel.explain);
		subtitleView.setText(myAuthorityModel.now);
	}

	/**
	 * Works like setPrivilegeData but takes the title from getMyPrivilegeName and leaves the price
	 * alone, so it fits every layout.
	 */
	public void setMyPrivilegeData(PrivilegeShopModel privilegeShopModel) {
		MultimediaUtil.loadImage(privilegeShopModel.thmUrl, imageView,
				R.drawable.quanziyonghu_xiao);
		titleView.setText(privilegeShopModel.getMyPrivilegeName());
		subtitleView.setText(privilegeShopModel.introduction);
	}

	/**
	 * This overload takes a privilege type rather than four sides: type 0 pads all sides with
	 * paddingLarge, and any other type narrows top and bottom to paddingSmall.
	 */
	public void setPadding(int privilegeType) {
		if (privilegeType == 0) {
			setPadding(paddingLarge, paddingLarge, paddingLarge,
					paddingLarge);
			return;
		}
		setPadding(paddingLarge, paddingSmall, paddingLarge,
				paddingSmall);
	}

	/**
	 * Fills all four data views including the price, so it needs layoutDefault, the only layout
	 * that creates priceView.
	 */
	public void setPrivilegeData(PrivilegeShopModel privilegeShopModel) {
		MultimediaUtil.loadImage(privilegeShopModel.thmUrl, imageView,
				R.drawable.quanziyonghu_xiao);
		titleView.setText(privilegeShopModel.name);
		subtitleView.setText(privilegeShopModel.introduction);
		priceView.setText(privilegeShopModel.getPrice());
	}
}
