/*
 * Compound view with a toggle for syncing to a friend circle, a recommend panel, and a location
 * label that a Baidu location fix can fill. onClick sends toggle clicks to handleShareCheck, which
 * flips isChecked and shows or hides the panel. It sends label clicks to
 * handleLocationTextViewClickListener, which either clears the location or starts a new
 * LocationHelper. Fixes arrive in MyLocationCallBack, which writes the address and coordinates
 * into locationInfo and calls initSelectedLocation. hasLocation and locationInfo are the shared
 * state that hasLocation, getLocationBean and isChanged read, and setViewVisible picks one of
 * three layouts from a mode number.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import java.lang.ref.WeakReference;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.common.LocationCallback;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.module.topic.bean.Location;
import net.quameto.guluguluapp.util.ActivityUtils;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;

public class AddSyncAndLocationView extends RelativeLayout implements View.OnClickListener {

	private View syncView;
	private View tempView;

	private ImageView shareCheckImageView;
	private RecommendFriendSeeView recommendFriendSeeView;
	private TextView locationTextView;

	private View locLineView;

	/**
	 * handleLocationTextViewClickListener casts this to Activity, so the view must be created with
	 * an Activity context, otherwise a location click throws ClassCastException.
	 */
	private Context context;
	/** 是否已经勾选同步 */
	private boolean isChecked = false;
	/**
	 * Becomes true only in initSelectedLocation; initLocationView resets it to false together with
	 * locationInfo.
	 */
	private boolean hasLocation = false;
	/**
	 * MyLocationCallBack also writes this field directly, and it reuses an existing object instead
	 * of replacing it.
	 */
	Location locationInfo;

	public AddSyncAndLocationView(Context context) {
		super(context);
		init(context);
	}

	public AddSyncAndLocationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** 处理位置处理事件 */
	private void handleLocationTextViewClickListener() {
		// Clicking while a location is shown clears it instead of locating again;
		// clickLocationCount still goes up on both paths.
		if (hasLocation) {// 点击取消位置
			initLocationView();
		} else {
			// 判断定位是否开启
			ActivityUtils.checkLocationSettings((Activity) context);
			// 重新定位
			if (location != null) {
				// The earlier helper is stopped before the field is overwritten, because after
				// that this class keeps no reference through which it could be stopped.
				location.stopLocating();
			}
			// The callback gets this view but holds it only weakly.
			location = new LocationHelper(new MyLocationCallBack(this));
		}

		// The callback reads this count: the failure toast appears only once it reaches 3, so a
		// failed fix after the first or second click stays silent.
		clickLocationCount++;
	}

	/** 处理同步好友圈处理事件 */
	private void handleShareCheck() {
		// The divider's params are changed in place; they take effect on the next layout pass.
		LayoutParams params = (LayoutParams) locLineView.getLayoutParams();

		// Toggling off hides the recommend panel and sets the divider margin to 0; toggling on
		// shows the panel with a 10 dp margin.
		if (isChecked) {
			shareCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.kaiguang_off));
			isChecked = false;
			recommendFriendSeeView.setVisibility(View.GONE);
			params.topMargin = 0;
		} else {
			shareCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.kaiguang_on));
			isChecked = true;
			recommendFriendSeeView.setVisibility(View.VISIBLE);
			params.topMargin = ScreenUtils.dpToPx(10.0F);
		}
	}

	/** 初始化布局 */
	private void init(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_topicpost_send_syncfriendcircleview_yoyo, null);
		addView(view);

		syncView = view.findViewById(R.id.sync_view);
		tempView = view.findViewById(R.id.temp_view);
		shareCheckImageView = (ImageView) view.findViewById(R.id.addshare_check);
		recommendFriendSeeView = (RecommendFriendSeeView) view.findViewById(R.id.recommend_friend_see_view);
		locationTextView = (TextView) view.findViewById(R.id.location_textview);
		locLineView = view.findViewById(R.id.loc_line_view);

		setClickListener();
	}

	/**
	 * Redraws the toggle image and divider margin from isChecked without flipping it or touching
	 * the recommend panel, unlike handleShareCheck.
	 */
	private void initShareCheck() {
		LayoutParams params = (LayoutParams) locLineView.getLayoutParams();

		if (isChecked) {
			shareCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.kaiguang_on));
			params.topMargin = ScreenUtils.dpToPx(10.0F);
		} else {
			shareCheckImageView.setImageDrawable(getResources().getDrawable(R.drawable.kaiguang_off));
			params.topMargin = ScreenUtils.dpToPx(0.0F);
		}
	}

	/** 处理点击事件 */
	private void setClickListener() {
		shareCheckImageView.setOnClickListener(this);
		locationTextView.setOnClickListener(this);
	}

	public boolean getIsCheck() {
		return isChecked;
	}

	public Location getLocationBean() {

		return locationInfo;
	}

	public RecommendFriendSeeView getRecommendView() {
		return recommendFriendSeeView;
	}

	public View getSyncView() {
		return syncView;
	}

	public boolean hasLocation() {
		return hasLocation;
	}

	/**
	 * 初始化位置布局
	 * 
	 */
	public void initLocationView() {
		// Icon size and text padding come from the same dimension, and the last argument is a
		// third of it; if a_30 resolves to 30 px, that argument is 10.
		int mapSize = (int) getResources().getDimension(R.dimen.a_30);
		int mapTextPadding = (int) getResources().getDimension(R.dimen.a_30);
		locationTextView.setBackgroundResource(R.drawable.bg_e6_allcorner_xml);
		locationTextView.setText(getResources().getString(R.string.show_location));
		ViewUtil.setCompoundDrawableWithPadding(locationTextView, getResources().getDrawable(R.drawable.huodongdidian), mapSize, mapTextPadding, mapSize / 3);

		// With both fields cleared, hasLocation and isChanged report false.
		hasLocation = false;
		locationInfo = null;
	}

	/**
	 * 设置选中的位置信息
	 * 
	 */
	public void initSelectedLocation(Location locationInfo) {
		// A null argument is stored and then throws NullPointerException when info is read below.
		this.locationInfo = locationInfo;

		int mapSize = (int) getResources().getDimension(R.dimen.a_30);
		int mapTextPadding = (int) getResources().getDimension(R.dimen.a_30);

		locationTextView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
		locationTextView.setText(locationInfo.info);
		ViewUtil.setCompoundDrawableWithPadding(locationTextView, getResources().getDrawable(R.drawable.fayan_didian), mapSize, mapTextPadding, mapSize / 3);

		hasLocation = true;
	}

	/**
	 * Reports only whether a location is held; the sync toggle does not count.
	 */
	public boolean isChanged() {

		return locationInfo != null;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.addshare_check:
			handleShareCheck();
			break;
		case R.id.location_textview:
			handleLocationTextViewClickListener();
			break;
		default:
			break;
		}
	}

	/**
	 * 设置是否同步到好友圈
	 * 
	 * @param isCheck
	 * 
	 */
	public void setCheck(boolean isCheck) {
		// Sets the state directly instead of toggling it, then redraws; the recommend panel's
		// visibility is left as it is.
		this.isChecked = isCheck;
		initShareCheck();
	}

	public void setLocLineViewVisible(int visibility) {
		locLineView.setVisibility(visibility);
	}

	public void setSyncViewVisible(int visibility) {
		syncView.setVisibility(visibility);
	}

	/**
	 * Mode 1 shows the sync, temp and recommend views. Mode 2 shows the sync and recommend views,
	 * hides the temp view and divider, and pushes the recommend panel and location label down 15
	 * dp. Any other mode hides those three views, keeps the divider as INVISIBLE and sets the
	 * location margin to 5 dp. Margins set by mode 2 or the default mode are not undone by a later
	 * mode 1 call.
	 */
	public void setViewVisible(int visibility) {

		// Set to VISIBLE first so that mode 1, which never sets the divider, ends with it shown.
		locLineView.setVisibility(View.VISIBLE);
		
		//同步到好友圈/回复
		if (visibility == 1) {
			syncView.setVisibility(View.VISIBLE);
			tempView.setVisibility(View.VISIBLE);
			recommendFriendSeeView.setVisibility(View.VISIBLE);
		} else if (visibility == 2) {
			//重新评论
			
			LayoutParams recommendParams = (LayoutParams) recommendFriendSeeView.getLayoutParams();
			recommendParams.topMargin = ScreenUtils.dpToPx(15.0F);
			LayoutParams locationParams = (LayoutParams) locationTextView.getLayoutParams();
			locationParams.topMargin = ScreenUtils.dpToPx(15.0F);

			syncView.setVisibility(View.VISIBLE);
			tempView.setVisibility(View.GONE);
			recommendFriendSeeView.setVisibility(View.VISIBLE);
			locLineView.setVisibility(View.GONE);
		} else {// 话题
			// The divider keeps its space while hidden.
			locLineView.setVisibility(View.INVISIBLE);
			syncView.setVisibility(View.GONE);
			tempView.setVisibility(View.GONE);
			recommendFriendSeeView.setVisibility(View.GONE);
			

			LayoutParams params = (LayoutParams) locationTextView.getLayoutParams();
			params.topMargin = ScreenUtils.dpToPx(5.0F);
		}

	}

	public void showSyncView(int visibility) {
		syncView.setVisibility(visibility);
	}

	/**
	 * Sets tempView's visibility; syncView is handled by showSyncView and setSyncViewVisible.
	 */
	public void showSyncViwe(int visibility) {
		tempView.setVisibility(visibility);
	}

	// ***************位置*********************
	LocationHelper location;

	/**
	 * Never reset in this class, so after the third click every later failed fix shows the toast.
	 */
	int clickLocationCount = 0;

	/**
	 * Static, with a weak reference, so a pending fix does not keep the view reachable; once the
	 * view is collected, results are dropped.
	 */
	static class MyLocationCallBack implements LocationCallback {

		private WeakReference<AddSyncAndLocationView> weakReference;

		public MyLocationCallBack(AddSyncAndLocationView activity) {
			weakReference = new WeakReference<AddSyncAndLocationView>(activity);
		}

		@Override
		public void onExecuted(BDLocation location) {
			AddSyncAndLocationView activity = weakReference.get();
			if (activity != null) {
				// A fix counts only when it carries a non-empty address string; a fix without one
				// is handled as a failure.
				if (location != null && !TextUtils.isEmpty(location.getAddrStr())) {
					// The first fix with an address is used and the helper is stopped at once.
					activity.location.stopLocating();

					if (activity.locationInfo == null)
						activity.locationInfo = new Location();
					activity.locationInfo.setAddress(location.getAddrStr());
					// Longitude goes to Y and latitude to X, so X and Y here mean latitude and
					// longitude, not screen axes.
					activity.locationInfo.setY(location.getLongitude());
					activity.locationInfo.setX(location.getLatitude());
					activity.locationInfo.setCity(location.getCity());
					activity.initSelectedLocation(activity.locationInfo);
				} else {// 定位失败
					if (activity.clickLocationCount >= 3) {
						ToastUtil.showToast(ContentTextUtils.getStringById(R.string.cannot_get_loacation));
					}
				}
			}
		}

	}

}
