/*
 * Shows the post list in manage mode. The manage type is set before the parent binds, then the
 * title, header dividers, bottom view, bottom bar and right button are adjusted. Loading requests
 * 10 posts from the current floor index, and the post-added, list-changed and cache-saving hooks
 * are overridden to do nothing.
 */
package net.quameto.guluguluapp.module.topic;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * 此为管理状态：先设置控制显示状态，然后在去加载页面，已显示正常的效果
 * 
 *  帖子的管理
 */
public class TopicPostManageActivity extends TopicPostActivity {
	
	@Override
	public void loadPosts() {
		// Uses a fixed page size of 10 rather than requestPageSize.
		requestPosts(10, requestFloorIndex);
	}
	
	@Override
	protected void onPostAdded() {
		
	}
	
	@Override
	protected void onListChanged() {
		
	}
	
	@Override
	public void saveCacheInBackground() {
		
	}
	
	@Override
	protected void bindData() {
		setManageType(YoYoEnum.PageShowModel.Manage.getValue());
		super.bindData();
		getTitlebar().setTitle(R.string.manage_post);
		
		if (bottomView != null)
			bottomView.setVisibility(View.GONE);
		
		getListView().setHeaderDividersEnabled(false);
		getTitlebar().hideRightButton();
		hideBottomBar();
		
		// dpToPx(20.0F) converts 20 dp into pixels for the screen's density.
		listView.setMinFooterHeight(ScreenUtils.dpToPx(20.0F));
		
	}
	
	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_titlebar_xlistview_yoyo);
	}
	
	@Override	
	//帖子管理-话题
	protected void setPageEventCode() {
		// Any circle type other than PUBLIC, not only PRIVATE, gets the srq code.
		setEventCode(circleType == CircleType.PUBLIC.value ? 
				EventCodes.gzqGlqzA021 : 
				EventCodes.srqGlqzA021);
	}
}
