/*
 * A row showing whom a post recommends or reminds, as a label plus one avatar per selected friend
 * or group. setData rebuilds the avatar row each time it is called, and type 1 picks the recommend
 * wording over the remind wording.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.SelectedItem;
import net.quameto.guluguluapp.module.friend.utils.roomImage.LoadingRoomPortrait;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ViewUtil;

public class RecommendFriendSeeView extends RelativeLayout {
	
	private Context context;
	
	private TextView hintTextView;
	
	private LinearLayout friendsLinearLayout;
	
	private ArrayList<SelectedItem> friends;

	public RecommendFriendSeeView(Context context) {
		super(context);
		init(context);
	}
	

	public RecommendFriendSeeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_send_recommend_friends_see, null);
		this.addView(view);
		
		hintTextView = (TextView) view.findViewById(R.id.textview);
		friendsLinearLayout = (LinearLayout) view.findViewById(R.id.friends_linearlayout);
	}
	
	/**
	 * type 1 selects the first label; every other value, including 0 or negative, selects the
	 * second.
	 */
	public void initTextView(int type){
		String text;
		if(type == 1){
			text = "推荐TA看";
		}else{
			text = "提醒TA看";
		}
		hintTextView.setText(text);
	}
	
	
	/**
	 * Keeps the caller's list by reference. A null list throws at size(). An empty list shows the
	 * plain label and icon and hides the avatar row.
	 */
	public void setData(ArrayList<SelectedItem> friends, int type){
		String text = "提醒TA看";
		if(type == 1){
			text = "推荐TA看";
		}
		this.friends = friends;
		int count = friends.size();
		if(count > 0){
			// The compound drawable padding is derived from one dimension: if a_10 resolves to 20
			// px, this gives 60, 60 and (int)32.0 = 32.
			int padding = (int)(getResources().getDimension(R.dimen.a_10));
			ViewUtil.setCompoundDrawableWithPadding(hintTextView, getResources().getDrawable(R.drawable.tixingshuikan_hold), padding*3, padding*3, (int) (padding*1.6));
			// The count is appended to the label, e.g. three friends give the label followed by
			// four spaces, "3" and the count unit.
			hintTextView.setText(text + "    " + count + "人");
			friendsLinearLayout.setVisibility(View.VISIBLE);
		}else{
			int padding = (int)(getResources().getDimension(R.dimen.a_10));
			ViewUtil.setCompoundDrawableWithPadding(hintTextView, getResources().getDrawable(R.drawable.tixingshuikan), padding*3, padding*3, (int) (padding*1.6));
			hintTextView.setText(text);
			friendsLinearLayout.setVisibility(View.GONE);
		}
		
		// Clearing first keeps repeated setData calls from piling up avatars.
		friendsLinearLayout.removeAllViews();
		// Avatar width is the short screen side minus 180 dp, split six ways with integer
		// division; e.g. 1080 px at density 3 gives (1080 - 540) / 6 = 90 px.
		int width = (ScreenUtils.getShortSide() - ScreenUtils.dpToPx(180.0F)) / 6;
		for (int i = 0; i < count; i++) {
			SelectedItem item = friends.get(i);
			Bitmap bitmap = null;
			// Only group chats get a bitmap looked up by uuid; other items pass a null bitmap and
			// rely on the portrait URL.
			if (item.isGroupChat()) {
				bitmap = LoadingRoomPortrait.getBitmapById(item.getUuid());
			}
			View view = ViewUtil.createAvatarView(context,
					item.getPortraitUrl(), bitmap, width);
			friendsLinearLayout.addView(view);
		}
	}
	
	public ArrayList<SelectedItem> getFriends() {
		return friends;
	}
}
