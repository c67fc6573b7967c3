/*
 * Base screen for download lists: a pull-to-refresh list whose header holds an auto-scrolling
 * poster banner with page dots, and whose rows come from a DownloadAdapter over items that each
 * subclass builds in createAdapter. bindData builds the footer, the banner header and the adapter,
 * setListener wires refresh and item clicks, and initBanner fills the banner from posters, which
 * must be filled before it is called. The adapter is registered in onCreate and unregistered in
 * onDestroy. The banner's auto-scroll is started in onResume and stopped in onPause and onDestroy.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.OnRefreshListener2;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.discovery.adapter.DownloadAdapter;
import net.quameto.guluguluapp.module.download.services.DownloadingService;
import net.quameto.guluguluapp.module.facecenter.model.DownloadingModel;
import net.quameto.guluguluapp.module.facecenter.model.FacePosterModel;
import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.ui.autoscrollviewpager.AutoScrollViewPager;
import net.quameto.guluguluapp.ui.extensilelistView.ExtensileRefreshListView;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.BroadcastUtil;

public abstract class BaseDownloadListActivity<T extends DownloadingModel>
		extends TitleBarActivity implements ViewPager.OnPageChangeListener,
		AdapterView.OnItemClickListener, OnRefreshListener2<ListView> {

	protected AutoScrollViewPager autoScrollViewPager;
	protected PointSelectedView pointSelectedView;
	/**
	 * One placeholder view per poster, rebuilt by each initBanner call.
	 */
	List<View> pageViews;

	protected ExtensileRefreshListView refreshListView;

	protected DownloadAdapter<T> adapter;
	protected ListView listView;

	/**
	 * Banner data; its size sets how many banner images and dots exist and is the modulus in
	 * onPageSelected, so it must not be empty once pages start changing.
	 */
	protected List<FacePosterModel> posters = new ArrayList<FacePosterModel>();

	protected List<T> items = new ArrayList<T>();

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
	}

	@Override
	protected void findView() {
		super.findView();
		refreshListView = (ExtensileRefreshListView) findViewById(R.id.listview);
		// The inner ListView is kept so footers, dividers and the adapter go onto the real list
		// rather than the refresh wrapper.
		listView = refreshListView.getRefreshableView();
		listView.setDividerHeight(0);
	}

	private void initHeaderView() {
		View headerView = LayoutInflater.from(getContext()).inflate(
				R.layout.autoscrollviewpager_yoyo, null);
		autoScrollViewPager = (AutoScrollViewPager) headerView
				.findViewById(R.id.autoscrollviewpager);
		pointSelectedView = (PointSelectedView) headerView
				.findViewById(R.id.autoscrollviewpager_point);
		refreshListView.setLoadingHeaderView(headerView);
		refreshListView.addExtensileItem(autoScrollViewPager);
		refreshListView.setShowProgressbar(false);
	}

	protected abstract DownloadAdapter<T> createAdapter();

	@Override
	protected void bindData() {
		super.bindData();
		// The footer is added before setAdapter, because on older Android versions ListView only
		// accepts footer views before an adapter is set.
		addCommonFooterView();
		initHeaderView();
		getListView().setHeaderDividersEnabled(false);
		getListView().setFooterDividersEnabled(false);
		refreshListView.setMode(Mode.BOTH);
		// onCreate, onResume and onDestroy use the adapter without a null check, so createAdapter
		// must not return null.
		adapter = createAdapter();
		getListView().setAdapter(adapter);

	}

	protected ListView getListView(){
		return listView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_face_yoyo);
		// adapter must already exist when this runs; register is paired with unregister in
		// onDestroy.
		adapter.register();
	}

	private View footerView;

	/**
	 * A second call re-adds the cached footer view instead of building a new one.
	 */
	public void addCommonFooterView() {
		if (footerView != null) {
			getListView().addFooterView(footerView);
			return;
		}
		AbsListView.LayoutParams footerLayoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				(int) getDimension(R.dimen.a_40));
		footerView = new View(this);
		footerView.setClickable(true);
		footerView.setLayoutParams(footerLayoutParams);
		footerView.setBackgroundResource(R.drawable.bg_topic_footer_xml);
		getListView().setFooterDividersEnabled(false);
		getListView().addFooterView(footerView);
		// The footer is created at the a_40 height but collapsed to zero at once, so it stays
		// invisible until setFooterHeight is called with a positive height.
		setFooterHeight(0);
	}

	/**
	 * Does nothing before addCommonFooterView has built the footer.
	 */
	public void setFooterHeight(int height) {
		if (footerView != null) {
			AbsListView.LayoutParams footerLayoutParams = (AbsListView.LayoutParams) footerView
					.getLayoutParams();
			footerLayoutParams.height = height;
			footerView.setLayoutParams(footerLayoutParams);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();

		refreshListView.setOnMyRefreshListener(this);
		// Item clicks are routed through the adapter's own listener, not the ListView's.
		if (null != adapter)
			adapter.setOnItemClickListener(this);
	}

	@Override
	public void onPageSelected(int position) {
		// Maps the unbounded page index onto a dot index; with 4 posters, page 3002 gives dot 2,
		// and an empty posters list makes the modulo throw.
		int cur = position % posters.size();
		pointSelectedView.setCurrentItem(cur);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	}

	protected abstract void bindItemView(View view, int position);

	@Override
	public void onResume() {
		super.onResume();
		autoScrollViewPager.startAutoScroll();
		// Rows are redrawn on each resume so any change to items made while the screen was paused
		// is shown.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onPause() {
		super.onPause();
		autoScrollViewPager.stopAutoScroll();
	}

	@Override
	public void onDestroy() {
		autoScrollViewPager.stopAutoScroll();

		// stop the download service once nothing is downloading any more
		if (!DownloadingService.hasActiveTasks())
			BroadcastUtil.sendBroadcast(BaseDownloadListActivity.this,
					"action_stop_service");
		// Any failure while unregistering is ignored so super.onDestroy still runs.
		try{
			adapter.unregister();
		}catch(Throwable t){

		};
		super.onDestroy();
	}

	protected void initBanner() {
		pageViews = new ArrayList<View>();
		LinearLayout.LayoutParams layoutParamsWW = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Every poster gets the same placeholder image; the loop only decides how many pages
		// exist.
		for (int i = 0; i < posters.size(); i++) {
			PostRoundedImageView imageView = new PostRoundedImageView(this);
			imageView.setImageResource(R.drawable.quanziyonghu_da9);
			imageView.setLayoutParams(layoutParamsWW);
			pageViews.add(imageView);
		}
		autoScrollViewPager.setAdapter(new BannerPagerAdapter(this));
		autoScrollViewPager.setCycle(true);
		// A high start index leaves many pages on both sides in cycle mode; with 4 posters, page
		// 3000 maps to dot 0, matching the dot set below.
		autoScrollViewPager.setCurrentItem(3000);
		autoScrollViewPager.setInterval(2000);
		autoScrollViewPager.setOnPageChangeListener(this);

		pointSelectedView.setPageSize(posters.size());
		pointSelectedView.setCurrentItem(0);
	}
}
