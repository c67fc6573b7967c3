/*
 * Shows the notices of one activity in a time-axis list. getIntentData reads the activity id,
 * findView picks an event code from the stored circle type and hides the list's text and loading
 * views, and bindData installs a NoticeAdapter and sends the first request. initHeaderView sends
 * the activity id, the bigintTime cursor and a page size of 30 to the notices endpoint, and
 * HuodongNoticeHandler receives the result. Pull-down clears the cursor and reloads; pull-up sends
 * no request and only completes the refresh.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.telrara.pulltorefresh.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.TimeAxisListActivity;
import net.quameto.guluguluapp.module.huodong.adapter.NoticeAdapter;
import net.quameto.guluguluapp.module.settings.entity.HuodongNoticeItem;
import net.quameto.guluguluapp.util.AppPrefs;
import net.quameto.guluguluapp.util.EventCodes;

/**
 * 活动通知（详细）
 */
public class HuodongNoticeActivity extends TimeAxisListActivity implements View.OnClickListener {
	private int circleType = 0;
	/**
	 * Cursor sent as bigintTime: null on the first load and set to "" on pull-down; nothing in
	 * this class assigns it otherwise.
	 */
	String bigIntTime;// 上一次请求的最后一个标签
	List<HuodongNoticeItem> items = new ArrayList<HuodongNoticeItem>();
	NoticeAdapter adapter;
    private String activityId;
    private ResponeHandler<HuodongNoticeItem> responseHandler = new HuodongNoticeHandler(this);

	@Override
	protected void findView() {
		super.findView();
		// parseInt throws NumberFormatException if the stored value is not a number; types 1 and 2
		// choose an event code, and any other value sets none.
		circleType = Integer.parseInt(AppPrefs.getUserString("circleType"));
		if (circleType > 0) {
			if (circleType == 1) {
				setEventCode(EventCodes.gzqHdA035);
			} else if (circleType == 2) {
				setEventCode(EventCodes.srqHdA035);
			}
		}
		((XListView) listView).setShowTextView(false);
		((XListView) listView).setHeaderLoadingViewVisible(false);
		((XListView) listView).setFooterLoadingViewVisible(false);
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(R.string.activity_circular);
		// The adapter takes activityId at construction, so it gets whatever getIntentData read,
		// which is null when the intent had no extras.
		adapter = new NoticeAdapter(getContext(),activityId);
		listView.setAdapter(adapter);
		initHeaderView();		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_norefresh_time_axis_listview_yoyo);
	}
	
    @Override
    protected void getIntentData(Intent intent) {
        super.getIntentData(intent);
        final Bundle extras = intent.getExtras();
        if (extras != null) {
            activityId = extras.getString("activityId");
        }
    }

    @Override
	public String getEmptyText() {
		// Hides the loading dialog opened by initHeaderView whenever the base class asks for the
		// empty-list text.
		LoadingDialog.hideLoading();
		return "暂无活动通知";
	}

	public void initHeaderView() {
		LoadingDialog.showLoading(getContext());
		// paramMap is inherited and created only once, so each call overwrites the same three keys
		// in the same map.
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		timeAxisListView.setOnRefreshing();
		paramMap.put("activityId",activityId);
		// On the first load bigIntTime is still null, so this key maps to null.
		paramMap.put("bigintTime", bigIntTime);
        paramMap.put(CircleConstants.pageSizeKey(), "30");
        YoYoClient.startRequestHadId(ApiConfig.getActivityNoticesByActivityId(), paramMap, responseHandler);
	}


	@Override
	public void onPullDownToRefresh() {
		super.onPullDownToRefresh();
		bigIntTime = "";
        initHeaderView();
	}

	@Override
	public void onPullUpToRefresh() {
		super.onPullUpToRefresh();
		// No next-page request is made here; the pull-up state is simply ended.
		completeRefresh();
	}

}
