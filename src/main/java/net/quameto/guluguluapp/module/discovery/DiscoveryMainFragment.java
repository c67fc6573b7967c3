/*
 * Builds the discovery tab: a pull-to-refresh grid of eight cells, four fixed entry cells and four
 * filled from the server's circle list. bindData creates the cell models from string and resource
 * arrays, attaches CircleGridAdapter and sends the first request. CircleListHandler then writes
 * the results into circleModels and redraws. Taps reach openCircleAt through ManageClickListener
 * and pull-down goes through GridRefreshListener. A broadcast receiver, registered in
 * onActivityCreated and unregistered in onDestroy, and the CircleConstants.hasChanged flag checked
 * in onResume can also lead to reloads.
 */
package net.quameto.guluguluapp.module.discovery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.example.refreshlistviewdemo.wRe.PullToRefreshGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity;
import net.quameto.guluguluapp.module.circle.activity.PlayCircleActivity;
import net.quameto.guluguluapp.module.circle.adapter.CircleGridAdapter;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModel;
import net.quameto.guluguluapp.module.circle.bean.MyInterestingCircleModelList;
import net.quameto.guluguluapp.module.friend.activity.FindFriendActivity;
import net.quameto.guluguluapp.module.huodong.activity.FindHuodongActivity;
import net.quameto.guluguluapp.module.settings.activity.FindAssistantActivity;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.NetworkUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * 首页发现fragment
 * 
 */
public class DiscoveryMainFragment extends BaseFragment {
	private BroadcastReceiver refreshReceiver = new CircleRefreshReceiver(this);
	private final int gridColumns = 4;
	private final int gridSpacing = 1;
	PullToRefreshGridView gridView;
	CircleGridAdapter circleAdapter;
	List<MyInterestingCircleModel> circleModels = new ArrayList<MyInterestingCircleModel>();
	private Titlebar titleBar;
	private HashMap<String, String> requestParams = new HashMap<String, String>();
	/**
	 * Indexed by cell position 0 to 7. Zeros sit at the server-filled cells 0, 3, 4 and 7; the
	 * other entries belong to the fixed cells 1, 2, 5 and 6.
	 */
	private int[] bgColorResIds = { 0, R.color.discovery_grid_item_bg1,
			R.color.discovery_grid_item_bg2, 0, 0,
			R.color.discovery_grid_item_bg3, R.color.discovery_grid_item_bg4, 0 };
	private int[] iconResIds = { 0, R.drawable.faxian_douquanzi,
			R.drawable.faxian_zhaohuodong, 0, 0, R.drawable.faxian_zhaohaoyou,
			R.drawable.faxian_xiaozushou, 0 };
	/**
	 * Comma-joined ids from the last successful load, sent as the circleIds parameter of the next
	 * request. It starts empty.
	 */
	private String circleIds = "";
	ResponeHandler<MyInterestingCircleModelList> listHandler = new CircleListHandler(
			this);

	/**
	 * Switches on the cell's type, which buildCircleModels sets to the cell's position, so cases
	 * 1, 2, 5 and 6 are the fixed entry cells. Cells 0, 3, 4 and 7 open a circle's detail only
	 * once the server has filled in an id.
	 */
	void openCircleAt(int index) {
		switch (circleModels.get(index).type) {
		case 1:
			// 玩吧
			ActivityLauncher.startActivity(getActivity(),PlayCircleActivity.class);
			break;
		case 2:
			// 活动
			ActivityLauncher.startActivity(getActivity(),FindHuodongActivity.class);
			break;
		case 5:
			//找朋友
			ActivityLauncher.startActivity(getActivity(),FindFriendActivity.class);
			break;
		case 6:
			//找小助手
			ActivityLauncher.startActivity(getActivity(),FindAssistantActivity.class);
			break;
		default:
			if (!TextUtils.isEmpty(circleModels.get(index).id)) {
				MyInterestingCircleModel bean = circleModels.get(index);
				openCircleDetail(YoYoEnum.CircleType.PRIVATE.value,
						bean.id, bean.name, this.getActivity());
			}
		}
	}

	private void openCircleDetail(int circleType, String circleId,
			String circleName, Context conetxt) {
		CircleDetailActivity.startWithName(this.getActivity(), circleId,
				circleName, 2, false);
	}

	/**
	 * Every id, the last included, is followed by a comma. For example, ids a and b give "a,b,".
	 * An empty data list leaves the string empty.
	 */
	void collectCircleIds(MyInterestingCircleModelList responeObj) {
		circleIds = "";
		for (int i = 0; i < responeObj.getData().size() - 1; i++) {
			circleIds += responeObj.getData().get(i).id + ",";
		}
		if (responeObj.getData().size() > 0) {
			circleIds += responeObj.getData()
					.get(responeObj.getData().size() - 1).id + ",";
		}
	}

	private String[] circleNames;

	/**
	 * Makes one model per cell. Position i takes its background, its icon id as a string in
	 * posterUrl, its name from circleNames, and type i. circleNames must already be loaded and
	 * hold at least eight entries.
	 */
	private void buildCircleModels() {
		circleModels.clear();
		for (int i = 0; i < iconResIds.length; i++) {
			MyInterestingCircleModel model = new MyInterestingCircleModel();
			model.bgResId = bgColorResIds[i];
			model.posterUrl = iconResIds[i] + "";
			model.name = circleNames[i];
			model.type = i;
			circleModels.add(model);
		}
	}

	/**
	 * Blanks cells 0, 3, 4 and 7 before new results are copied in. With fewer than four results,
	 * the remaining cells show empty rather than old circles.
	 */
	final void resetDefaultModels() {
		for (int i = 0; i < iconResIds.length; i++) {
			if (i == 0 || i == 3 || i == 4 || i == 7) {
				MyInterestingCircleModel model = circleModels.get(i);
				model.bgResId = 0;
				model.posterUrl = "";
				model.name = "";
				model.id = "";
			}
		}
	}

	/**
	 * 注册刷新的广播
	 */
	private void registerRefreshReceiver() {
		// Listens for the joined-circle refresh action, the circle-changed action and the
		// find-height action.
		IntentFilter filter = new IntentFilter();
		filter.addAction("refresh_my_join_circle");
		filter.addAction(CircleConstants.circleChangedAction());
		filter.addAction("set_find_height");
		getActivity().registerReceiver(refreshReceiver, filter);
	}

	/**
	 * Starts the pull indicator, then requests page 1 with page size 4 and type 0, sending the ids
	 * from the previous load and a cache flag. The parameter map is reused across calls, so it is
	 * cleared first.
	 */
	public void refreshCircles() {
		gridView.setDownRefreshing();
		requestParams.clear();
		requestParams.put("type", "0");
		requestParams.put("circleIds", circleIds);
		requestParams.put(CircleConstants.currentPageKey(), "1");
		requestParams.put(CircleConstants.pageSizeKey(), "4");
		requestParams.put("[isNeedCache]", "1");
		ApiRequests.requestCircleList(requestParams, listHandler);
	}

	@Override
	protected void bindData() {
		super.bindData();
		// circleNames has to be read before buildCircleModels uses it.
		circleNames = getResources().getStringArray(R.array.find_array);

		// 刷新样式
		gridView.setMode(Mode.BOTH);

		buildCircleModels();

		// CircleListHandler edits the models in circleModels and then calls notifyDataSetChanged
		// on this adapter.
		circleAdapter = new CircleGridAdapter(this.getActivity(), circleModels);
		gridView.getRefreshableView().setAdapter(circleAdapter);
		circleAdapter
				.setOnCircleManageClickInterface(new ManageClickListener(this));
		refreshCircles();
	}

	@Override
	protected void findView(View view) {
		super.findView(view);
		titleBar = (Titlebar) view.findViewById(R.id.title_bar);
		gridView = (PullToRefreshGridView) view.findViewById(R.id.gridview);

		// Sets the title from the network state at the time the view is found.
		updateTitleForConnection(NetworkUtil.isNetworkAvailable());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		registerRefreshReceiver();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_main_circle_yoyo, container,
				false);
	}

	@Override
	public void onDestroy() {
		// Pairs with the registration in onActivityCreated.
		getActivity().unregisterReceiver(refreshReceiver);
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared before refreshing, so one change leads to one reload.
		if (CircleConstants.hasChanged) {
			CircleConstants.hasChanged = false;
			refreshCircles();
		}
	}

	public void setTitleText(String text) {
		titleBar.setTitle(text);
	};

	/**
	 * With no connection, the title gains a not-connected suffix.
	 */
	public void updateTitleForConnection(boolean isNetworkAlive) {
		if (isNetworkAlive) {
			setTitleText("发现");
		} else {
			setTitleText("发现(未连接)");
		}
	};

	@Override
	protected void setListener() {
		super.setListener();
		gridView.setOnRefreshListener(new GridRefreshListener(this));
	}

}
