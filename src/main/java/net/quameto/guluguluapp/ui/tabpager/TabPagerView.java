/*
 * Stacks a 40 dp TabBarView above a TabViewPager and keeps the two in step. A tab click sets the
 * pager's page, and each page selection moves the slider and notifies the
 * OnTabPageSelectedListener. The tab bar stays hidden until showTabs or setTabDatas gives it
 * content. setFragments creates the TabPagerAdapter once, then swaps its list, applies any page
 * limit and returns to page 0.
 */
package net.quameto.guluguluapp.ui.tabpager;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.List;

import net.quameto.guluguluapp.ui.tabbar.OnTabItemClickListener;
import net.quameto.guluguluapp.ui.tabbar.TabBarView;
import net.quameto.guluguluapp.ui.tabbar.TabBarView.SliderGravity;
import net.quameto.guluguluapp.util.DebugLog;
import net.quameto.guluguluapp.util.ScreenUtils;

/**
 * 页面的滑动切换控件
 * 
 */
public class TabPagerView extends LinearLayout implements ViewPager.OnPageChangeListener,
		OnTabItemClickListener {

	/**
	 * Package-visible so TabViewPager can read it on each touch event.
	 */
	boolean slipPagingEnabled = true;
	private TabPagerAdapter pagerAdapter;
	private static int tabBarHeight = ScreenUtils.dpToPx(40.0f);
	private TabBarView tabBar;
	private OnTabPageSelectedListener onTabPageChangeListener;
	private TabViewPager pager;
	/**
	 * A value of -1 means no limit was set, so the adapter keeps its own default cap.
	 */
	private int maxPage = -1;

	public TabPagerView(Context context) {
		super(context);
		DebugLog.logCaller();
		initViews();
	}

	public TabPagerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		DebugLog.logCaller();
		initViews();
	}

	private void initViews() {
		DebugLog.logCaller();
		setOrientation(VERTICAL);

		LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, tabBarHeight);
		tabBar = new TabBarView(getContext());
		addView(tabBar, tabParams);

		tabBar.setOnTabItemClick(this);
		tabBar.setVisibility(View.GONE);
		LinearLayout.LayoutParams pagerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		pager = new TabViewPager(this, getContext());
		// FragmentStatePagerAdapter adds page fragments to the container by its id, so the pager
		// needs one.
		pager.setId(100);
		pager.setOnPageChangeListener(this);
		addView(pager, pagerParams);
	}

	/**
	 * Works in either call order: whichever of setMaxPage and setFragments runs second finds both
	 * the limit and the adapter.
	 */
	private void applyMaxPage() {
		if (maxPage == -1 || pagerAdapter == null)
			return;
		pagerAdapter.setMaxPages(maxPage);
	}

	/**
	 * 隐藏底部的tab导航.
	 */
	public void hideTabBar() {
		tabBar.setVisibility(View.GONE);
	}

	/**
	 * 页面被选中时同步选中对应的页签.
	 */
	@Override
	public void onPageSelected(int position) {
		tabBar.selectTab(position);
		if (onTabPageChangeListener != null)
			onTabPageChangeListener.onTabPageSelected(position);
	}

	/**
	 * 页面滑动时不做处理.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	/**
	 * 显示tab选项卡, 两个颜色参数不被使用.
	 * 
	 * @param tabTexts
	 *            选项卡文本.
	 */
	public void showTabs(int backgroundColor, int textColor, List<String> tabTexts) {
		DebugLog.logCaller();
		tabBar.setTabTexts(backgroundColor, textColor, tabTexts);
		tabBar.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置各页面的Fragment并显示第一页.
	 */
	public void setFragments(FragmentManager fragmentManager, List<Fragment> fragments) {
		DebugLog.logCaller();
		if (pagerAdapter == null) {
			pagerAdapter = new TabPagerAdapter(fragmentManager, fragments);
		} else
			pagerAdapter.setFragments(fragments);
		// Applied before setAdapter so the pager first reads the capped count: 5 fragments with a
		// limit of 4 give 4 pages.
		applyMaxPage();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(0);
	}

	/**
	 * 底部导航条中对每个子条目的点击监听.
	 */
	@Override
	public void onTabItemClick(View v, int position) {
		// When the page actually changes, onPageSelected then moves the slider.
		pager.setCurrentItem(position);
	}

	/**
	 * 页面滑动状态变化时不做处理.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * 返回被选中的item位置.
	 * 
	 * @return the current selected tab index.
	 */
	public int getCurrentTabIndex() {
		return tabBar.getCurrentTabIndex();
	}

	/**
	 * 设置当前显示页
	 * 
	 * @param index
	 *            目标页面
	 */
	public void setCurrentPage(int index) {
		pager.setCurrentItem(index, true);
		// Calling selectTab here also moves the slider when the pager reports no new selection,
		// such as for the current index.
		tabBar.selectTab(index);
	}

	/**
	 * 设置最多显示的页面数.
	 */
	public void setMaxPage(int max) {
		this.maxPage = max;
		applyMaxPage();
	}

	/**
	 * 设置页面被选中后的回调.
	 */
	public void setOnTabPageChangeListener(OnTabPageSelectedListener onTabPageChangeListener) {
		this.onTabPageChangeListener = onTabPageChangeListener;
	}

	/**
	 * 设置滑块的位置.
	 */
	public void setSliderGravity(SliderGravity sliderGravity) {
		DebugLog.logCaller();
		tabBar.setSliderGravity(sliderGravity);
	}

	/**
	 * 设置子页面是否接收滑动touch事件.
	 */
	public void setSlipPagingAble(boolean slipPagingEnabled) {
		DebugLog.logCaller();
		this.slipPagingEnabled = slipPagingEnabled;
	}

	/**
	 * 设置导航栏的选项卡内容.
	 */
	public void setTabDatas(List<String> tabDatas) {
		DebugLog.logCaller();
		tabBar.setTabDatas(tabDatas);
		tabBar.setVisibility(View.VISIBLE);
	}
}
