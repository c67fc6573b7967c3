/*
 * Recommended-circles screen: on open, on each pull-down and on each footer tap it requests a
 * batch of six circles, sending circleIds built by buildCircleIds. While the user's circle summary
 * is still unknown, each batch load also requests it, and the titlebar create button needs it. The
 * same screen hosts a search bar whose results are paged separately through searchCircles and
 * their own handler. Responses are handled by handler objects built with this activity.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase;
import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.TitlebarRefreshListViewBaseActivity;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.adapter.MyCircleListAdapter;
import net.quameto.guluguluapp.module.circle.adapter.SearchCircleAdapter;
import net.quameto.guluguluapp.module.circle.activity.CreateCircleStep2Activity;
import net.quameto.guluguluapp.module.circle.bean.CreateCircleCountModel;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModel;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModelList;
import net.quameto.guluguluapp.module.circle.bean.SearchCircleModel;
import net.quameto.guluguluapp.module.circle.bean.SearchCircleModelList;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 展示优秀圈子
 */
public class DisplayCircleActivity extends
		TitlebarRefreshListViewBaseActivity {
	MyCircleListAdapter circleAdapter;
	private final String circleType = "6";
	List<MyInterestingCircleModel> circles = new ArrayList<MyInterestingCircleModel>();
	ResponeHandler<MyInterestingCircleModelList> circleListHandler = new MyInterestingCircleHandler(
			this);
	ResponeHandler<CreateCircleCountModel> countHandler = new CreateCircleCountHandler(
			this);

	/**
	 * 结果
	 */
	CreateCircleCountModel circleCount;

	private HashMap<String, String> requestParams;
	private int memberGrade;

	public static void start(Context context) {
		Intent intent = new Intent(context, DisplayCircleActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Joins every id with a trailing comma, the last one included: ids 7, 9, 12 give "7,9,12,",
	 * and an empty list gives an empty string. The result replaces circleIds for the next
	 * loadCircles.
	 */
	void buildCircleIds(final MyInterestingCircleModelList list) {
		circleIds = "";
		for (int i = 0; i < list.getData().size() - 1; ++i) {
			circleIds += list.getData().get(i).id + ",";
		}
		if (list.getData().size() > 0)
			circleIds += list.getData().get(list.getData().size() - 1).id + ",";
	}

	/**
	 * Builds the change-a-batch button with 15 dp margins, wraps it in a RelativeLayout and adds
	 * it as a list footer; its click reaches onClick, which calls loadCircles.
	 */
	private void addFooterButton() {
		RelativeLayout rl = new RelativeLayout(getContext());
		footerButton = new TextView(getContext());
		footerButton.setGravity(Gravity.CENTER);
		footerButton.setText(R.string.change_a_batch);
		footerButton.setTextAppearance(getContext(), R.style.A36c);
		footerButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);

		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				(int) (getDimension(R.dimen.big_button_height)));
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		final int dp15 = ScreenUtils.dpToPx(15.0F);
		rlp.topMargin = dp15;
		rlp.leftMargin = dp15;
		rlp.rightMargin = dp15;
		rlp.bottomMargin = dp15;
		rl.addView(footerButton, rlp);

		listView.addFooterView(rl);
	}

	private TextView footerButton;

	private void requestCircleCount() {
		HashMap<String, String> requestParams = new HashMap<String, String>();
		requestParams.put("[isNeedCache]", "1");
		ApiRequests.requestUserCircleSummary(requestParams, countHandler);
	}

	public void loadCircles() {
		// While circleCount is still null, each load also asks for the circle summary, so a
		// summary that has not arrived is requested again on the next load.
		if (null == circleCount) {
			requestCircleCount();
		}
		refreshListView.setRefreshing();
		HashMap<String, String> requestParams = new HashMap<String, String>();
		// Each batch asks for page 1 with six entries and sends the current circleIds.
		requestParams.put("type", "23");
		requestParams.put("circleIds", circleIds);
		requestParams.put(CircleConstants.currentPageKey(), "1");
		requestParams.put(CircleConstants.pageSizeKey(), "6");
		requestParams.put("[isNeedCache]", "1");
		ApiRequests.requestCircleList(requestParams, circleListHandler);
	}

	/**
	 * Empty until buildCircleIds runs, so the first batch request sends an empty id list.
	 */
	private String circleIds = "";

	@Override
	protected void bindData() {
		super.bindData();

		if (XmppUtils.getCurrentUser() != null
				&& XmppUtils.getCurrentUser().getMemberGrade() != null) {
			// memberGrade stays 0 when there is no current user or no grade.
			memberGrade = XmppUtils.getCurrentUser().getMemberGrade().getValue();
		}
	}

	@Override
	protected void findView() {
		super.findView();
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setFooterLoadingViewVisible(false);
		titlebar.setTitle(R.string.recommend_circle);
		circleAdapter = new MyCircleListAdapter(getContext(), circles);
		listView.setAdapter(circleAdapter);

		addSearchBar(2);
		searchBar.refreshListView.setMode(Mode.BOTH);
		searchBar.setHint(R.string.please_input_gulu_key);
		addFooterButton();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The create button acts only once the circle count has loaded, since start needs it.
		if (v == titlebar.getRightBtn() && circleCount != null) {
			CreateCircleStep2Activity.start(this,
					YoYoEnum.CircleType.PRIVATE.value, circleCount,
					memberGrade, 1);
		} else if (v == footerButton) {
			loadCircles();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.titlebar_refreshlistview_yoyo);
		// The first batch is requested as soon as the layout is set.
		loadCircles();
	}

	/**
	 * Search paging state: pageNo and pageSize go into every search request, and loading blocks a
	 * new search while one is flagged as running.
	 */
	int pageNo = 1;
	private int pageSize = 20;
	boolean loading = false;

	final void searchCircles() {
		// Calls made while loading is true are dropped, not queued.
		if (loading) {
			return;
		}
		loading = true;
		searchBar.refreshListView.setRefreshing();
		if (null == requestParams) {
			requestParams = new HashMap<String, String>();
		}
		// The shared map is cleared first so keys from an earlier search do not carry over.
		requestParams.clear();
		requestParams.put("searchWord", searchWord);
		requestParams.put(CircleConstants.currentPageKey(), pageNo + "");
		requestParams.put(CircleConstants.pageSizeKey(), pageSize + "");
		requestParams.put("type", "15");
		ApiRequests.requestCircleList(requestParams, this.searchHandler);
	}

	@Override
	protected void onPause() {
		super.onPause();
		searchBar.hideSoftKeyboard();
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		loadCircles();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up loads nothing more; it only ends the refresh animation, as each batch is a
		// single page.
		refreshListView.onRefreshComplete();
	}

	String searchWord;
	List<SearchCircleModel> searchResults;
	SearchCircleAdapter searchAdapter;
	ResponeHandler<SearchCircleModelList> searchHandler = new SearchCircleHandler(
			this);

	@Override
	protected void setListener() {
		super.setListener();
		// The search bar's list gets its own refresh listener, separate from the main list's pull
		// handlers in this class.
		searchBar.setOnSearchClickListener(new DisplayCircleClickListener(this));
		searchBar.refreshListView
				.setOnRefreshListener(new DisplayCircleRefreshListener(this));
		footerButton.setOnClickListener(this);
		titlebar.setRightButtonClickListener(this);
		titlebar.setRightImage(R.drawable.xiatanchuangjian);
		// The create button starts hidden.
		titlebar.getRightBtn().setVisibility(View.GONE);
	}
}
