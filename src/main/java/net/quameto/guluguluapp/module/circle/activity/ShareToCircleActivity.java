/*
 * Shows the circles of the current user, requested page by page through requestCircles, and opens
 * the share editor for the circle that is tapped. The content from the start intent is kept in
 * content and passed on to Send_LocalShareActivity together with that circle's id and name.
 * circles is the list the adapter draws, getItemCount counts and itemClicked indexes, so all three
 * see the same data.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.send.activity.Send_LocalShareActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.bean.FriendJoinCircleModel;
import net.quameto.guluguluapp.module.circle.ui.SearchCircleItemView;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.ApiRequests;

/**
 * 分享到圈子: lists the circles the user has joined; tapping one opens the share editor
 * (Send_LocalShareActivity) for that circle with the content passed in "content". After sending,
 * the share screen returns here.
 */
public class ShareToCircleActivity extends CircleListViewBaseActivity {

	/**
	 * This same instance is given to the adapter in bindData, so rows added here appear after a
	 * notify.
	 */
	List<FriendJoinCircleModel> circles = new ArrayList<FriendJoinCircleModel>();
	/**
	 * Whatever Serializable the caller passed; it is null when the activity was started without
	 * the "content" extra.
	 */
	private Serializable content;

	public static void start(Context context, Serializable content) {
		Intent intent = new Intent(context, ShareToCircleActivity.class);
		intent.putExtra("content", content);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		content = intent.getSerializableExtra("content");
	}

	@Override
	protected void bindData() {
		addEdgeView();
		setAdapter(new BaseCircleAdapter<FriendJoinCircleModel>(this, circles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				SearchCircleItemView view;
				if (convertView == null) {
					view = new SearchCircleItemView(context);
					view.setTag((String) null);
				} else {
					view = (SearchCircleItemView) convertView;
				}
				FriendJoinCircleModel item = list.get(position);
				view.setAvatarAndName(item.portraitUrl, item.name);
				return view;
			}
		});
		super.bindData();
		setTitle(getString(R.string.share));
		requestCircles();
	}

	private void requestCircles() {
		setRefreshing();
		// The shared parameter map is cleared first, so no key from an earlier request is carried
		// into this one. It then gets "type" "8", the current user as "buserId", the page and the
		// page size.
		getListMap().clear();
		getListMap().put("type", "8");
		getListMap().put("buserId", XmppUtils.getCurrentUserName());
		getListMap().put(CircleConstants.currentPageKey(), "" + getCurrentPage());
		getListMap().put(CircleConstants.pageSizeKey(), getPageSize());
		ApiRequests.requestCircleList(getListMap(), new ShareCircleListHandler(this));
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		requestCircles();
	}

	@Override
	protected void pullUpToLoadMore() {
		// Unlike pullDownToRefresh this does not call super, so the page sent is whatever
		// getCurrentPage returns at that moment.
		requestCircles();
	}

	@Override
	public int getItemCount() {
		return circles.size();
	}

	@Override
	protected void itemClicked(int position) {
		super.itemClicked(position);
		// Out-of-range positions are ignored; for example, with 3 circles, positions -1 and 3 both
		// return here.
		if (position < 0 || position >= circles.size()) {
			return;
		}
		FriendJoinCircleModel circle = circles.get(position);
		// A plain startActivity with no request code, so this screen stays underneath and gets
		// nothing back from the editor.
		Intent intent = new Intent(this, Send_LocalShareActivity.class);
		intent.putExtra("content", content);
		intent.putExtra("circleId", circle.id);
		intent.putExtra("title", circle.name);
		startActivity(intent);
	}
}
