/*
 * Shows a single post in the UserTip mode of the post screen, opened for a result under code 567.
 * The first initTopicData call requests 10 posts from the current floor index, and later calls do
 * nothing; the cache-saving, post-added and list-changed hooks are left empty. When a response has
 * code -1, it initializes the CircleOperator with this activity and the adapter's operateHelper
 * and requests a record action for topicId. Back finishes without setting a result.
 */
package net.quameto.guluguluapp.module.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.topic.adapter.TopicPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.TopicPostResponse;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * 处理人设
 * */
public class TopicUserTipActivity extends TopicPostActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_titlebar_xlistview_yoyo);
	}

	public static void startActivity(int requestCode, Context context,
			String postId, String circleId, String username, int circleType) {
		Intent intent = new Intent(context, TopicUserTipActivity.class);
		// The requestCode argument only goes into the position extra; startActivityForResult
		// always uses 567.
		intent.putExtra("position", requestCode);
		// Appending "" turns a null postId into the text "null".
		intent.putExtra("topicId", postId+"");
		intent.putExtra("circleId", circleId);
		intent.putExtra("username", username);
		intent.putExtra(CircleConstants.circleTypeKey, circleType);
		((Activity) context).startActivityForResult(intent, 567);
	}

	/**
	 * Keeps initTopicData to a single request per activity instance.
	 */
	private boolean loaded = false;

	@Override
	protected void initTopicData() {
		if(!loaded){
			loaded = true;
			requestPosts(10, requestFloorIndex);
		}
	}

	@Override
	public void saveCacheInBackground() {
		
	}

	@Override
	protected void onPostAdded() {

	}

	@Override
	protected void onListChanged() {

	}

	@Override
	protected void bindData() {
		setManageType(YoYoEnum.PageShowModel.UserTip.getValue());
		super.bindData();
		setTitleBarTitle(getString(R.string.handle_tip));
		if (bottomView != null)
			bottomView.setVisibility(View.GONE);
		getTitlebar().hideRightButton();
		getListView().setHeaderDividersEnabled(false);
		listView.setMinFooterHeight(ScreenUtils.dpToPx(20.0F));
	}

	@Override
	protected void onBackClicked() {
		finish();
	}

	@Override
	protected void setPageEventCode() {
		// A PUBLIC circle gets srqGlqzA041, and every other type gets srqGlqzA0412.
		setEventCode(circleType == CircleType.PUBLIC.value ? 
        		EventCodes.srqGlqzA041 : EventCodes.srqGlqzA0412);
	}
	
	@Override
	protected void onResponse(TopicPostResponse response, Object ctag) {
		// The parent handles the response first; the extra step runs only for code -1 and assumes
		// the adapter is a TopicPostAdapter.
		super.onResponse(response, ctag);
		if(response.getCode() == -1){
			TopicPostAdapter topicAdapter = (TopicPostAdapter) getAdapter();
			CircleOperator utils = getOpeateUtils();
			utils.initialize(TopicUserTipActivity.this,
					topicAdapter.operateHelper);
			utils.requestRecordAction(0,
					2, topicId, topicId,
					false);
		}
	}
}
