/*
 * Lists applications to join a private circle; tapping a row opens the applicant's personal zone.
 * start launches it for result with request code 4000, passing circleId and IS_FROM_ME, which
 * getIntentData reads back. loadApplyList picks the request from fromMe, and leaving by the back
 * key or the left button returns result 0 carrying the adapter's removed count as delete_nums. On
 * destroy, a set CircleConstants.isLoading flag triggers an action_private_circle_manager
 * broadcast with value 2.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.protocol.task.TaskParser;
import net.quameto.guluguluapp.common.protocol.task.TaskObserver;
import net.quameto.guluguluapp.common.protocol.task.TaskObserverAdapter;
import net.quameto.guluguluapp.common.protocol.task.TaskResponse;
import net.quameto.guluguluapp.common.protocol.task.TaskState;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.ApplyJoinAdapter;
import net.quameto.guluguluapp.module.circle.bean.ApplyJoinToPrivateCircleUserModel;
import net.quameto.guluguluapp.module.circle.bean.ApplyJoinToPrivateCircleUserModelList;
import net.quameto.guluguluapp.module.circle.bean.MemberBaseModel;
import net.quameto.guluguluapp.module.friend.activity.PersonalZoneActivity;
import net.quameto.guluguluapp.util.ApiRequests;

/**
 * 私圈申请加入列表
 * @Description: 申请加入私圈列表
 */
public class PrivateCircleJoininApplyActivity extends CircleListViewBaseActivity {

	/**
	 * Replaced by each apply-list response and shrunk by successful row actions; getItemCount() and
	 * itemClicked index into it.
	 */
	List<ApplyJoinToPrivateCircleUserModel> applicants = new ArrayList<ApplyJoinToPrivateCircleUserModel>();
	/**
	 * Read from the intent; sent as circleId, or as recordId when fromMe is not 0.
	 */
	private String circleId;
	/** 是否是从我页面进入 0 表示从圈子成员页面进入  1表示从我页面进入*/
	private int fromMe = 0;
	
	private void loadApplyList() {
		setRefreshing();
		getListMap().clear();
		getListMap().put(CircleConstants.currentPageKey(), getCurrentPage() + ""); // 开始瀑布流加载的页面
		getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
		// fromMe 0 sends circleId as "circleId" through requestApplyJoinMemberList. Otherwise the
		// same value goes as "recordId" through requestUserLastApplyMemberStatus, whose handler
		// ignores the result.
		if(fromMe == 0){
			getListMap().put("circleId", circleId);
			ApiRequests.requestApplyJoinMemberList(getListMap(), applyListHandler);
		}
		else{
			getListMap().put("recordId", circleId);
			ApiRequests.requestUserLastApplyMemberStatus(getListMap(), applyRecordHandler);
		}
	}
	
	ResponeHandler<ApplyJoinToPrivateCircleUserModelList> applyListHandler = new PrivateCircleJoininApplyListResponseHandler(this);
	
	ResponeHandler<ApplyJoinToPrivateCircleUserModel> applyRecordHandler = new PrivateCircleJoininApplySingleResponseHandler(this);

	@Override
	protected void findView() {
		super.findView();
	}

	/**
	 * The cast assumes getAdapter() already returns the ApplyJoinAdapter installed in bindData.
	 */
	@Override
	protected void setListener() {
		super.setListener();
		((ApplyJoinAdapter)getAdapter()).setListener(new PrivateCircleJoininApplyEmptyListener(this));
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate here, so it already exists while the base
		// onCreate runs.
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void bindData() {

		addEdgeView();
		getListView().setHeaderDividersEnabled(false);

		// fromMe is handed to the adapter when it is built, so it has to be read from the intent
		// before bindData.
		setAdapter(new ApplyJoinAdapter(this,
				applicants, fromMe));
		
		super.bindData();
		this.setTitle(getString(R.string.circle_joinin_apply));
		loadApplyList();
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		loadApplyList();
	}

	@Override
	protected void pullUpToLoadMore() {
		loadApplyList();
	}

	@Override
	public int getItemCount() {
		return applicants.size();
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// Reads the activity's own intent rather than the parameter; without extras circleId stays
		// null and fromMe stays 0.
		Bundle bundle = PrivateCircleJoininApplyActivity.this.getIntent()
				.getExtras();
		if (bundle != null) {
			circleId = bundle.getString("circleId");
			fromMe = bundle.getInt("IS_FROM_ME",0);
		}
	}

	/**
	 * 跳转到申请列表页面
	 */
	public static void start(Context context, String circleId,int isFromMe) {
		Intent intent = new Intent(context, PrivateCircleJoininApplyActivity.class);
		intent.putExtra("circleId", circleId);
		intent.putExtra("IS_FROM_ME", isFromMe);
		((Activity) context).startActivityForResult(intent,
				4000);

	}

	@Override
	protected void handleLeftButtonClicked() {
		// The result is set before the base handler runs, carrying the count of rows the adapter
		// removed.
		Intent intent = new Intent();
		intent.putExtra("delete_nums", ((ApplyJoinAdapter)getAdapter()).getRemovedCount());
		this.setResult(0, intent);
		super.handleLeftButtonClicked();
	}

	@Override
	protected void itemClicked(int position) {
		super.itemClicked(position);
		// position indexes applicants directly; a null entry opens nothing.
		MemberBaseModel user = applicants.get(position);
		if (user != null) {
			PersonalZoneActivity.startWithUserName(
					PrivateCircleJoininApplyActivity.this, user.userId);
		}
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through handleLeftButtonClicked so the same result is returned, and returning
        // true consumes the event.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
        	handleLeftButtonClicked();
        } else {
        	return super.onKeyDown(keyCode, event);
        }
		return true;
        
    }
	
	@Override
	public void onDestroy(){
			// Sent only while the shared isLoading flag is set; the flag is not cleared here.
			if (CircleConstants.isLoading) {
				Intent intent = new Intent("action_private_circle_manager");
	            intent.putExtra("action_private_circle_manager", 2);
	            sendBroadcast(intent);
				}
			super.onDestroy();
		}


}
