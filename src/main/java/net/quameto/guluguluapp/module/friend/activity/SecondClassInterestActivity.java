/*
 * Lets the user pick second-level interest labels under one parent interest and tracks how many
 * have been picked. Child interests of the parent are requested and shown as bubbles, split across
 * ViewPager pages of pageItemCount each. Tapping a bubble animates it toward the count badge,
 * raises the count (at most 20), requests that label's interests and adds it to a pop-up grid of
 * chosen labels. The count drives a badge and a progress bar that shrinks with each pick. When the
 * screen is destroyed after at least one pick, the chosen list is broadcast.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.adapter.FragmentTabsAdapter;
import net.quameto.guluguluapp.module.friend.adapter.MyInterestAdapter;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;
import net.quameto.guluguluapp.module.friend.fragment.InterestLayoutCallback;
import net.quameto.guluguluapp.module.friend.fragment.SecondClassFragment;
import net.quameto.guluguluapp.module.friend.utils.InterestLabelPopWindow;
import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.ui.ViewPagerFixed;
import net.quameto.guluguluapp.ui.interest.InterestDrawer;
import net.quameto.guluguluapp.ui.interest.InterestBubbleItem;
import net.quameto.guluguluapp.ui.interest.InterestView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 二级兴趣标签选择
 */
public class SecondClassInterestActivity extends InterestBaseActivity implements InterestLayoutCallback {

	private View countLayout;

	private TextView countText;

	private View progressView;

	MyInterestAdapter labelAdapter;

	private InterestItem selectedInterest;

	private String interestId;

	private List<InterestItem> interests;

	private ViewPager viewPager;

	private FragmentTabsAdapter fragmentTabsAdapter;

	List<Fragment> fragments;

	private int stepWidth;

	private int maxProgressWidth;

	PointSelectedView pointView;

	/**
	 * Pop-up height for a single row of chosen labels; each further row adds rowHeight.
	 */
	private int basePopHeight = ScreenUtils.dpToPx(118.0F);

	int rowHeight = ScreenUtils.dpToPx(70.0F);

	/**
	 * Set by the first accepted pick; onDestroy broadcasts only when this is true.
	 */
	boolean hasAdded = false;

	private void addInterestItem(InterestItem item) {
		labelAdapter.addItem(item);
		updatePopWindowHeight();
	}

	private void showLabelPopWindow() {
		// Icons are re-assigned only when there are both child interests and chosen labels. Each
		// chosen label that matches a child interest gets the bubble icon for that interest's
		// index, cycling through bubbleIcons. For example, with five icons the interest at index 6
		// gets icon 1. The pop-up is shown in every case.
		if (interests != null && interests.size() != 0 && interestItems != null && interestItems.size() != 0) {
			for (int i = 0; i < interests.size(); i++) {
				InterestItem oldItem = findMatchingItem(interests.get(i));
				if (oldItem != null) {
					oldItem.setIconResId(InterestDrawer.bubbleIcons[i % InterestDrawer.bubbleIcons.length]);
				}
			}
			if (labelAdapter != null) {
				labelAdapter.notifyDataSetChanged();
			}
		}
		labelPopWindow.show();
	}

	private InterestLabelPopWindow labelPopWindow;

	/**
	 * The adapter and pop-up are created only once; grid taps go to a listener built with this
	 * activity.
	 */
	private void initLabelPopWindow() {
		if (labelPopWindow == null) {
			labelAdapter = new MyInterestAdapter(this);
			labelPopWindow = new InterestLabelPopWindow(getContext());
			labelPopWindow.setAdapter(labelAdapter);
			labelPopWindow.getGridView().setSelector(R.drawable.list_item_square_click_reflection_xml);
			labelPopWindow.getGridView().setOnItemClickListener(new InterestItemClickListener(this));
			labelPopWindow.setContentViewHeight(basePopHeight);
		}
	}

	private void refreshInterestList() {
		// A missing chosen list is replaced with an empty one, which makes the count 0.
		if (interestItems == null) {
			interestItems = new ArrayList<InterestItem>();
		}
		labelAdapter.setItems(interestItems);
		count = interestItems.size();
		updateCountProgress();
		updatePopWindowHeight();
	}

	private void updatePopWindowHeight() {
		// Labels are laid out four per row. For example, 9 labels give ceil(2.25) = 3 rows, so the
		// height is basePopHeight + 2 × rowHeight; 0 labels give the base height.
		int rowCount = (int) Math.ceil(labelAdapter.getCount() * 1.0f / 4);
		int newHeight = basePopHeight + (rowCount == 0 ? 0 : rowCount - 1) * rowHeight;
		labelPopWindow.setContentViewHeight(newHeight);
	}

	int count;

	private int pageItemCount = InterestDrawer.maxCount;

	final void updateCountProgress() {
		countText.setText(count + "");
		// The bar shrinks by stepWidth for each pick and is clamped at 0. For example, with
		// maxProgressWidth 300 and stepWidth 16, 18 picks leave 12 and 19 picks give -4, which is
		// clamped to 0.
		int left = maxProgressWidth - count * stepWidth;
		progressView.getLayoutParams().width = left < 0 ? 0 : left;
	}

	@Override
	public void onPositionSelected(int position) {
		super.onPositionSelected(position);
		updateCountProgress();
	}

	@Override
	public void onInterestResponse(InterestResponse response, Map<String, String> params) {
		super.onInterestResponse(response, params);
		// Responses to label requests, which carry "labelId", stop after the base class has
		// handled them; only the child-interest response builds pages.
		if (!params.containsKey("labelId")) {
			interests = response.getData();
		} else {
			return;
		}
		if (interests == null) {
			return;
		}
		// Pages round up. For example, with 8 bubbles per page, 19 interests give 3 pages, and the
		// last page holds bubbles 16 to 18.
		int pageCount = (int) Math.ceil(interests.size() * 1.0f / pageItemCount);
		// An empty result returns before the fragment list is cleared, so existing pages stay.
		if (pageCount == 0) {
			return;
		}
		if (fragments == null) {
			fragments = new ArrayList<Fragment>();
		} else {
			fragments.clear();
		}

		List<InterestBubbleItem> allViews = buildInterestViews(interests, true);

		for (int i = 0; i < pageCount; i++) {
			SecondClassFragment fm = new SecondClassFragment();
			// Each page gets a subList view of allViews; only the last page takes the remainder.
			List<InterestBubbleItem> items = allViews.subList(i * pageItemCount, i == pageCount - 1 ? allViews.size() : (pageItemCount + i * pageItemCount));
			fm.setInterestData(i, items);
			fm.setItemClickHandler(this);
			fragments.add(fm);
		}
		fragmentTabsAdapter.setFragments(fragments);
		pointView.setPageSize(fragments.size());
	}

	/**
	 * @param interestView
	 * @param position
	 *            为viewPager的position，请注意
	 * @param indexInPage
	 *            在该页中的位置
	 */
	@Override
	public void layoutInterest(InterestView interestView, InterestBubbleItem realItem, ScrollView rootView, int position, int indexInPage) {
		// Once 20 labels are counted, further taps only show a toast.
		if (count >= 20) {
			ToastUtil.showToast(R.string.maximum_add_20_impression_toast);
			return;
		}
		count++;
		hasAdded = true;
		playMoveAnimation(interestView, rootView, countLayout, realItem, indexInPage);
		// The flat index mirrors the page split in onInterestResponse. For example, with 8 per
		// page, page 2 slot 3 gives interests.get(19).
		InterestItem item = interests.get(position * pageItemCount + indexInPage);
		String labelId = item.getId();
		requestLabelInterests(labelId);
		addInterestItem(item);
	}

	@Override
	protected void bindData() {
		super.bindData();

		if (selectedInterest != null) {
			titlebar.setTitle(selectedInterest.getName());
		} else {
			titlebar.setTitle(R.string.choose_interest);
		}
		fragmentTabsAdapter = new FragmentTabsAdapter(getSupportFragmentManager());
		viewPager.setAdapter(fragmentTabsAdapter);
		// The child request must come after the ViewPager adapter exists, because its response
		// calls setFragments on that adapter.
		requestChildInterests(interestId);
		initLabelPopWindow();
		// This runs after initLabelPopWindow because refreshInterestList uses labelAdapter, which
		// that method creates.
		refreshInterestList();
	}

	@Override
	protected void findView() {
		super.findView();
		countLayout = findViewById(R.id.second_class_interest_count_layout);
		progressView = findViewById(R.id.second_class_interest_progress);

		ImageView countView = (ImageView) findViewById(R.id.second_class_interest_count_bg);
		countView.setOnClickListener(this);
		ImageView progressBgView = (ImageView) findViewById(R.id.second_class_interest_progress_bg);

		int x = countView.getDrawable().getIntrinsicWidth();
		int y = progressBgView.getDrawable().getIntrinsicWidth();
		// Integer division makes the step floor(d/20) + 1 for a track d = y - x wide. For example,
		// d = 300 gives a step of 16, so the bar reaches 0 within 20 picks, the same as the pick
		// cap.
		stepWidth = (y - x + 20) / 20;
		maxProgressWidth = y - x;
		progressView.getLayoutParams().width = maxProgressWidth;

		viewPager = (ViewPagerFixed) findViewById(R.id.second_class_interest_viewPager);
		setBackground(viewPager);

		countText = (TextView) findViewById(R.id.second_class_interest_count_text);
		pointView = (PointSelectedView) findViewById(R.id.second_class_interest_pointView);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) pointView.getLayoutParams();
		// The bottom margin is a fixed fraction of the screen's long side; for example, 1280
		// pixels gives 210.
		lp.bottomMargin = (int) (0.1640625F * ScreenUtils.getLongSide());
		findMoveViews();

	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// If the extra is missing, both selectedInterest and interestId stay null, and the child
		// request is made with a null id.
		selectedInterest = intent.getParcelableExtra("INTEREST_KEY");
		if (selectedInterest != null) {
			interestId = selectedInterest.getId();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.second_class_interest_count_bg: {
			showLabelPopWindow();
			break;
		}
		default: {
			break;
		}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_class_interest_yoyo);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The chosen list is sent under an extra whose key is the broadcast action string itself.
		if (hasAdded) {
			String action = BroadcastActions.getInterentChangedActionKey();
			Intent intent = new Intent(action);
			intent.putExtra(action, interestItems);
			sendBroadcast(intent);
		}
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Page changes go through a listener built with this activity; onPositionSelected
		// re-applies the count and progress bar after each change.
		viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

}
