/*
 * Shows a user's interest labels as bubbles in an InterestView, with edit and add buttons for the
 * signed-in user only. Responses without a "labelId" parameter replace interestItems and rebuild
 * the bubbles. The delete button toggles an edit mode in which bubbles can be clicked and deleted.
 * When a bubble with a subtitle plays its move animation, a removal is recorded, that label's
 * detail is requested, and the matching item is dropped from interestItems. On destroy, the list
 * is broadcast if the changed flag is set, and the background and drawer resources are released.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.friend.been.InterestItem;
import net.quameto.guluguluapp.module.friend.been.InterestResponse;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.interest.InterestDrawer;
import net.quameto.guluguluapp.ui.interest.InterestBubbleItem;
import net.quameto.guluguluapp.ui.interest.InterestView;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.EventCodes;

public class PersonalInterestActivity1 extends InterestBaseActivity implements View.OnClickListener {
	
	InterestView interestView;
	ScrollView scrollView;
	ImageView deleteButton;
	
	private ImageView addButton;
	
	private int gender;
	private String userName;
	private boolean isSelf;
	private boolean editing;
	private boolean hasRemoval;
	
	boolean changed;
	
	private String emptyHintFormat = "%s还没有选择兴趣";
	
	private BroadcastReceiver receiver = new PersonalInterestViewReceiver(this);

	private void registerActions() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(BroadcastActions.getInterentChangedActionKey());
		registerReceiver(receiver, intentFilter);
	}

	/**
	 * Each press flips the mode. Entering edit mode swaps to the held icon and makes the view
	 * clickable and deletable; the next press reverses this. Marked bubbles are removed from the
	 * view only if a removal happened since the last toggle, and the flag is reset on every press.
	 */
	private void toggleEditMode(){
		editing = !editing;
		deleteButton.setImageResource(editing ? R.drawable.xinqu_xiugai_hold : R.drawable.xinqu_xiugai);
		interestView.setClickable(editing);
		interestView.setDeleteAble(editing);
		if(hasRemoval){
			interestView.removeMarked();
		}
		hasRemoval = false;
	}
	
	@Override
	public void onInterestResponse(InterestResponse response, Map<String, String> params) {
		super.onInterestResponse(response, params);
		// Requests carrying a labelId are per-label detail calls, so only the list request
		// replaces interestItems and rebuilds the bubbles.
		if(!params.containsKey("labelId")){
			interestItems = response.getData();
			List<InterestBubbleItem> interestItem2s = buildInterestViews(interestItems, false);
			interestView.setDatas(interestItem2s);
		}
	}

	@Override
	public void playMoveAnimation(InterestView interestView, ScrollView scrollView, 
			View locationView, final InterestBubbleItem item, int index) {
		super.playMoveAnimation(interestView, scrollView, locationView, item, index);
		
		// The subtitle holds the label id, compared against each item's getId(). Only the first
		// matching item is removed from the list.
		if(item.subtitle != null){
			hasRemoval = true;
			requestLabelDetail(item.subtitle);
			InterestItem itemToRemove = null;
			for(InterestItem interestItem : interestItems){
				if(item.subtitle.equals(interestItem.getId())){
					itemToRemove = interestItem;
					break;
				}
			}
			if(itemToRemove != null){
				interestItems.remove(itemToRemove);
			}
		}
	}
	
	@Override
	protected void bindData() {
		super.bindData();
		updateTitle();
		requestUserInterests(userName);
	}

	public void updateTitle() {
		if (isSelf) {
			titlebar.setTitle(R.string.my_interest_label);
		} else {
			titlebar.setTitle(gender == 0 ? R.string.her_interest_label : R.string.his_interest_label);
		}
	}

	@Override
	protected void findView() {
		super.findView();
		
		interestView = (InterestView) findViewById(R.id.interestView);
		setBackground(findViewById(R.id.personal_interest_bg));
		addButton = (ImageView) findViewById(R.id.personal_interest_add_btn);
		deleteButton = (ImageView) findViewById(R.id.personal_interest_delete_btn);
		scrollView = (ScrollView) findViewById(R.id.interestView_scrollview);
		
		View layout = findViewById(R.id.personal_interest_btn_layout);
		// The add and delete buttons appear only for the signed-in user.
		layout.setVisibility(isSelf ? View.VISIBLE : View.GONE);
		
		findMoveViews();
		
		if(isSelf){
			interestView.setEmptyHintText(String.format(emptyHintFormat, "你"));
		}
		else{
			interestView.setEmptyHintText("暂无兴趣");
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		
		userName = intent.getStringExtra("userName");
		if(userName == null){
			userName = XmppUtils.getCurrentUserName();
		}
		gender = intent.getIntExtra("gender", 0);
		isSelf = XmppUtils.getCurrentUserName().equals(userName);
		if(isSelf){
			setEventCode(EventCodes.wdkjWdxxA030);
		}
		else{
			setEventCode(EventCodes.hyKjA031);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.personal_interest_delete_btn:
			toggleEditMode();
			break;
			
		case R.id.personal_interest_add_btn:
			// Adding is ignored while editing. The intent is created once and reused, and its
			// "personalLabels" extra is overwritten with the current list on each press.
			if(!editing){
				if (intent == null) {
					intent = new Intent(getContext(), FirstClassInterestActivity.class);
				}
				intent.putExtra("personalLabels", interestItems);
				startActivity(intent);
			}
			break;
			
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_interest_yoyo);
		registerActions();
	}

	@Override
	protected void onDestroy() {
		releaseBackgroundBitmap();
		unregisterReceiver(receiver);
		if(changed){
			String key = BroadcastActions.getNotifyInterentChanged();
			Intent intent = new Intent(key);
			intent.putExtra(key, interestItems);
			sendBroadcast(intent);
		}
		// Releases the shared drawer state after the optional broadcast, before the base teardown.
		InterestDrawer.release();
		super.onDestroy();
	}

	@Override
	protected void setListener() {
		super.setListener();
		addButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		interestView.setOnItemClickListener(new PersonalInterestClickListener(this));
		// The bubble view starts non-clickable; toggleEditMode enables clicks.
		interestView.setClickable(false);
	}
}
