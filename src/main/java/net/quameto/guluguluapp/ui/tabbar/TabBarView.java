/*
 * Tab bar built as a RelativeLayout that holds a row of equally weighted tab views and a slider
 * image marking the selected tab. Tabs come from an adapter, a text list or an image id list,
 * checked in that order, and each setter swaps the source and rebuilds the whole view tree. The
 * first measure with a nonzero width rebuilds once more so the row and slider use the real size.
 * selectTab animates the slider by whole tab widths and restyles text or image tabs. Clicks reach
 * it through TabItemClickListener, which reads the package-visible listener and tabCount.
 */
package net.quameto.guluguluapp.ui.tabbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.DebugLog;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 底部选项卡控件
 * 
 */
public class TabBarView extends RelativeLayout {

	/**
	 * When set, populateTabs takes the tab count and views from it, and selectTab leaves those
	 * views unstyled.
	 */
	private TabBarAdapter adapter;

	/**
	 * Recreated by every rebuild and moved only by animations, so its layout position stays at the
	 * left edge.
	 */
	private ImageView slider;

	/**
	 * Child i is tab i, which selectTab relies on when it casts getChildAt(i); its id 50 is what
	 * the BOTTOM slider rule aligns to.
	 */
	private LinearLayout tabContainer;

	OnTabItemClickListener onTabItemClickListener;

	private List<String> tabTexts;
	
	/**
	 * Set by populateTabs; a value of 0 makes selectTab return early.
	 */
	int tabCount;

	private int currentTabIndex;

	/**
	 * The slider's current translation in pixels and the start of the next animation; a rebuilt
	 * slider starts unmoved, so a rebuild resets this to 0.
	 */
	private int sliderOffset = 0;

	/**
	 * Cleared once onMeasure has rebuilt with a real width, so later measures keep the existing
	 * tabs.
	 */
	private boolean firstLayoutPending = true;

	private SliderGravity sliderGravity = SliderGravity.BOTTOM;

	private int visibleTabCount = 5;

	private int sliderColorRes = 0;

	private int backgroundColorRes = 0;

	/**
	 * The list holds two halves: index i is tab i when selected and index size/2 + i when not.
	 * With 6 ids there are 3 tabs, and unselected tab 1 shows index 4.
	 */
	private List<Integer> tabImageResIds;

	private int barWidth;

	private int barHeight;

	public TabBarView(Context context) {
		this(context, null);
	}

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initColors();
	}

	/**
	 * setTabTexts, setTabDatas and setTabImageResId later change the slider color; of these, only
	 * setTabTexts resets the background color.
	 */
	private void initColors() {
		backgroundColorRes = R.color.cl_f2f2ed;
		sliderColorRes = R.color.cl_41cd32;

		setBackgroundResource(R.color.cl_f2f2ed);
	}

	/**
	 * BOTTOM aligns the slider's bottom with the tab row (id 50) and fills it with sliderColorRes.
	 * CENTER centers it vertically with a fixed color and sets its size to one tab width by 35 dp.
	 */
	private void layoutSlider(SliderGravity sliderGravity, LayoutParams sliderParams) {
		switch (sliderGravity) {
		case BOTTOM:
			sliderParams.addRule(RelativeLayout.ALIGN_BOTTOM, 50);
			slider.setScaleType(ImageView.ScaleType.MATRIX);
			slider.setBackgroundResource(sliderColorRes);
			break;
		case CENTER:
			sliderParams.addRule(RelativeLayout.CENTER_VERTICAL);
			slider.setBackgroundColor(getColorById(R.color.tabbarview_center_slider_color));
			sliderParams.width = barWidth / tabCount;
			sliderParams.height = ScreenUtils.dpToPx(35.0F);
			break;
		}
	}

	private int getColorById(int colorId) {
		return getResources().getColor(colorId);
	}

	/**
	 * True only when the adapter, the text list and the image list are each null or empty.
	 */
	private boolean hasNoTabs() {
		return ((adapter == null || adapter.getCount() == 0)
				&& (tabTexts == null || tabTexts.size() == 0) && (tabImageResIds == null || tabImageResIds
				.size() == 0));
	}

	/**
	 * barHeight is 0 until the first measure, so a row built by an earlier setter call is replaced
	 * by the rebuild in onMeasure.
	 */
	private void rebuildTabs() {
		removeAllViews();
		sliderOffset = 0;
		if (hasNoTabs()) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		tabContainer = new LinearLayout(getContext());
		tabContainer.setOrientation(LinearLayout.HORIZONTAL);
		tabContainer.setGravity(Gravity.CENTER_VERTICAL);
		tabContainer.setId(50);
		tabContainer.setBackgroundResource(backgroundColorRes);
		// Must run before the slider width below, because populateTabs is what sets tabCount.
		populateTabs();
		LayoutParams tabContainerParams = new LayoutParams(LayoutParams.MATCH_PARENT, barHeight);
		addView(tabContainer, tabContainerParams);
		LayoutParams sliderParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		slider = new ImageView(getContext());
		// One tab's share of the screen's short side: 1080 px over 4 tabs gives 270 px.
		sliderParams.width = ScreenUtils.getShortSide() / tabCount;
		sliderParams.height = (int) getResources().getDimension(R.dimen.a_4);
		layoutSlider(sliderGravity, sliderParams);
		addView(slider, sliderParams);
	}

	/**
	 * Tab 0 is built in its selected style or image and every other tab unselected.
	 */
	private void populateTabs() {
		if (adapter != null) {
			tabCount = adapter.getCount();
		} else if (tabTexts != null) {
			tabCount = tabTexts.size();
		} else
			tabCount = tabImageResIds.size() / 2;

		for (int i = 0; i < tabCount; i++) {

			View itemView;
			if (adapter != null) {
				itemView = adapter.getView(i, null, null);
			} else if (tabTexts != null) {
				TextView tvItem = new TextView(getContext());
				tvItem.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
				tvItem.setText(tabTexts.get(i));
				if (i == 0)
					tvItem.setTextAppearance(getContext(), R.style.a30d);
				else
					tvItem.setTextAppearance(getContext(), R.style.a30b);
				itemView = tvItem;
			} else {
				ImageView imageItem = new ImageView(getContext());
				if (i == 0)
					imageItem.setImageResource(tabImageResIds.get(i));
				else
					imageItem.setImageResource(tabImageResIds.get(tabImageResIds.size() / 2 + i));
				itemView = imageItem;
			}
			itemView.setId(i);
			LinearLayout.LayoutParams tabItemParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT);
			tabItemParams.weight = 1;
			tabContainer.addView(itemView, tabItemParams);
			// Each listener keeps the index the tab had when it was built.
			itemView.setOnClickListener(new TabItemClickListener(TabBarView.this, i));
		}
	}

	/**
	 * 切换选中的tab
	 */
	public void selectTab(int position) {
		DebugLog.logCaller();
		if (tabCount == 0)
			return;
		currentTabIndex = position;
		// With barWidth 1080 and 4 tabs, selecting 2 animates from the old offset to 540 and
		// stores 540.
		final int tabWidth = barWidth / tabCount;// 每个tab的宽度
		int toXDelta;
		toXDelta = tabWidth * position;
		translateView(slider, sliderOffset, toXDelta, 0, 0);
		sliderOffset = tabWidth * position;
		
		// Adapter tabs get no restyling here; text tabs switch styles and image tabs switch
		// halves.
		if (tabTexts != null) {
			for (int i = 0; i < tabCount; i++) {
				TextView tab = (TextView) tabContainer.getChildAt(i);
				if (i == position)
					tab.setTextAppearance(getContext(), R.style.a30d);
				else
					tab.setTextAppearance(getContext(), R.style.a30b);
			}
		}

		else if (adapter == null && tabImageResIds != null) {
			for (int i = 0; i < tabCount; i++) {
				ImageView imageView = (ImageView) tabContainer.getChildAt(i);
				if (i == position)
					imageView.setImageResource(tabImageResIds.get(i));
				else
					imageView.setImageResource(tabImageResIds.get(tabImageResIds.size() / 2 + i));
			}

		}

	}

	/**
	 * 设置选项卡文本, 两个颜色参数不被使用.
	 * 
	 * @param tabTextList
	 *            选项卡文本.
	 */
	public void setTabTexts(int backgroundColor, int textColor, List<String> tabTextList) {
		backgroundColorRes = R.color.cl_f2f2ed;
		sliderColorRes = R.color.orange;
		tabTexts = tabTextList;
		adapter = null;
		tabImageResIds = null;
		rebuildTabs();
	}

	/**
	 * 平移某个view
	 * 
	 */
	public void translateView(View view, int fromXDelta, int toXDelta, int fromYDelta, int toYDelta) {
		// fillAfter keeps the view drawn at the end point while its layout position stays put,
		// which is why callers track the offset themselves.
		TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		animation.setDuration(150);
		animation.setFillAfter(true);

		view.startAnimation(animation);

	}

	public int getCurrentTabIndex() {
		return currentTabIndex;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		barWidth = MeasureSpec.getSize(widthMeasureSpec);
		barHeight = MeasureSpec.getSize(heightMeasureSpec);
		// Only the first usable measurement builds the tabs; after that, measuring again only
		// refreshes barWidth and barHeight. The tabs built here are measured in this same pass.
		if (hasNoTabs() || barWidth <= 0 || !firstLayoutPending)
			return;
		rebuildTabs();
		firstLayoutPending = false;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Any image list stays set, but populateTabs checks the adapter first.
	 */
	public void setAdapter(TabBarAdapter tabBarAdapter) {
		this.adapter = tabBarAdapter;
		tabTexts = null;
		rebuildTabs();
	}

	public void setOnTabItemClick(OnTabItemClickListener onTabItemClickListener) {
		this.onTabItemClickListener = onTabItemClickListener;
	}

	public void setSliderGravity(SliderGravity sliderGravity) {
		this.sliderGravity = sliderGravity;
		rebuildTabs();
	}

	/**
	 * Unlike setTabTexts, this keeps the current background color.
	 */
	public void setTabDatas(List<String> tabDatas) {
		sliderColorRes = R.color.orange;
		tabTexts = tabDatas;
		adapter = null;
		tabImageResIds = null;
		rebuildTabs();
	}

	/**
	 * Gives half the list size in tabs: the first half holds selected images and the second half
	 * unselected ones.
	 */
	public void setTabImageResId(List<Integer> tab_bg_list2) {
		tabTexts = null;
		adapter = null;
		sliderColorRes = R.color.white_green;
		tabImageResIds = tab_bg_list2;
		rebuildTabs();
	}

	/**
	 * 滑块的位置
	 * 
	 */
	public enum SliderGravity {
		/**
		 * layoutSlider switches on the constants themselves, so these ints matter only to getValue
		 * callers.
		 */
		BOTTOM(1), CENTER(2);

		private int value;

		private SliderGravity(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}
}
