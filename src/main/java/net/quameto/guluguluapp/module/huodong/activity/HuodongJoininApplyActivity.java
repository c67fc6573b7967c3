/*
 * Lists the people who signed up for an activity in a pull-to-refresh list. getIntentData stores
 * the activity id, shows the loading indicator and starts the first request. bindData attaches the
 * adapter over applyList, and responses go to applyHandler. Both pull directions repeat the same
 * request with no paging parameter.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.huodong.adapter.HuodongJoininApplyAdapter;
import net.quameto.guluguluapp.module.huodong.bean.HuodongJoininApplyBean;

public class HuodongJoininApplyActivity extends
		CircleListViewBaseActivity{

	/**
	 * Static, so every instance of this activity shares one value, and each getIntentData call
	 * with extras overwrites it.
	 */
	private static String huodongId;
	List<HuodongJoininApplyBean> applyList = new ArrayList<HuodongJoininApplyBean>();

	private ResponeHandler<HuodongJoininApplyBean> applyHandler = new JoininApplyBeanHandler(this);

	public void loadApplies(String activityId) {
		setRefreshing();
		Map<String, String> params = new HashMap<String, String>();
		params.put("objectId", activityId);
		YoYoClient.startRequestHadId(ApiConfig.getSignUperInfo(), params,
				applyHandler);
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		loadApplies(huodongId);
		
	}

	@Override
	protected void bindData() {
		// The adapter wraps the applyList field itself. setListener later casts getAdapter to this
		// adapter type, which works only once setAdapter has run.
		addEdgeView();
		getListView().setHeaderDividersEnabled(false);
		setAdapter(new HuodongJoininApplyAdapter(this, applyList));
		super.bindData();
		setTitle("报名的人");
	}

	@Override
	protected void pullUpToLoadMore() {
		// Loading more calls the parent's refresh step and fetches the whole list again, the same
		// as pulling down.
		super.pullDownToRefresh();
		loadApplies(huodongId);
	}

	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		Bundle extras = intent.getExtras();
		if (extras!=null) {
			huodongId=extras.getString("huodongId");
		}
		// Loading starts as soon as the intent is read. If the extras are missing, huodongId keeps
		// its earlier static value, which is null on the first start.
		LoadingDialog.showLoading(getContext());
		loadApplies(huodongId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so it is already in place for whatever the base
		// class does there.
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setListener() {
		super.setListener();
		((HuodongJoininApplyAdapter) getAdapter())
				.setCallback(new JoinApplyEmptyListener(this));
	}

	
}
