/*
 * View with two check boxes for picking third-party share targets, numbered 1 and 2. A click on a
 * box looks up the current user's stored token for that target; when none is found it unticks the
 * box and asks WeiBoUtils for user info. A later broadcast with action userToken ticks the
 * matching box and hides the loading dialog. The receiver is registered while the view is built,
 * so the owner must call unRegisterReceiver once the view is discarded; getThirdShareType turns
 * the two boxes into a code from 0 to 3.
 */
package net.quameto.guluguluapp.common.send.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.db.TokenSqilte;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.util.share.WeiBoUtils;

/**
 * 通联码
 * 
 */
public class AddShareView extends LinearLayout implements View.OnClickListener {

	private Context context;

	private String huodongId;

	private CheckBox sinaCheckBox;
	private CheckBox tencentCheckBox;

	private int shareType = 0;

	private WeiBoUtils weiBoUtils;

	public AddShareView(Context context) {
		super(context);
		init(context);
	}

	public AddShareView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/** 初始化布局 */
	private void init(Context context) {
		this.context = context;
		View view = LayoutInflater.from(context).inflate(R.layout.item_topicpost_send_shareview_yoyo, null);
		addView(view);

		sinaCheckBox = (CheckBox) view.findViewById(R.id.sina_checkbox);
		tencentCheckBox = (CheckBox) view.findViewById(R.id.tencent_checkbox);
		setClickListener();
	}

	/** 绑定事件处理 */
	private void setClickListener() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("userToken");

		// Registered once per construction; without a matching unRegisterReceiver call the
		// receiver stays registered with the context after the view is gone.
		context.registerReceiver(receiver, intentFilter);
		sinaCheckBox.setOnClickListener(this);
		tencentCheckBox.setOnClickListener(this);
	}

	public String getHuodongId() {
		return huodongId;
	}

	/**
	 * Returns only what setShareType stored and never reads the boxes, unlike getThirdShareType.
	 */
	public int getShareType() {
		return shareType;
	}

	public int getThirdShareType() {
		// The both-checked case is tested first; for example, only the second box ticked gives 2,
		// and neither box gives 0.
		if (isShareBoth()) {
			return 3;
		}

		if (sinaCheckBox.isChecked()) {
			return 1;
		}

		if (tencentCheckBox.isChecked()) {
			return 2;
		}

		return 0;
	}

	public boolean isChanged() {
		return false;
	}

	/**
	 * 勾选了分享要去向
	 */
	public boolean isShare() {
		return sinaCheckBox.isChecked() || tencentCheckBox.isChecked();

	}

	/**
	 * 勾选了分享要去向
	 */
	public boolean isShareBoth() {
		return sinaCheckBox.isChecked() && tencentCheckBox.isChecked();

	}

	@Override
	public void onClick(View view) {
		// Fetched lazily on the first click and reused after that.
		if (weiBoUtils == null) {
			weiBoUtils = WeiBoUtils.getInstance(context);
		}

		switch (view.getId()) {
		case R.id.sina_checkbox:

			// CheckBox toggles itself before onClick runs, so unticking here undoes the click when
			// no token for target 1 is stored; the box is ticked later by the userToken broadcast.
			if (TokenSqilte.queryOne(XmppUtils.getCurrentUserName(), 1) == null) {
				weiBoUtils.getUserInfo(1, true);
				((CheckBox) view).setChecked(false);
			}

			break;
		case R.id.tencent_checkbox:

			if (TokenSqilte.queryOne(XmppUtils.getCurrentUserName(), 2) == null) {
				weiBoUtils.getUserInfo(2, true);
				((CheckBox) view).setChecked(false);
			}

			break;

		default:
			break;
		}
	}

	public void setHuodongId(String huodongId) {
		this.huodongId = huodongId;
	}

	/**
	 * 通联码去向
	 * 
	 * @param shareType
	 *            1:新浪，2：腾讯,3:都分享
	 */
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}

	/**
	 * 取消注册广播
	 */
	public void unRegisterReceiver() {
		if (context != null) {
			// unregisterReceiver throws IllegalArgumentException for a receiver that is not
			// registered, so this must run only once for each registration.
			context.unregisterReceiver(receiver);
		}
	}

	/**
	 * Only codes 1 and 2 tick a box; any other value, including the 0 default when the broadcast
	 * has no thirdPartCode, changes nothing, and this method never unticks a box.
	 */
	public void updateCheckBox(int thirdPartyType) {
		if (thirdPartyType == 1) {
			sinaCheckBox.setChecked(true);
		} else if (thirdPartyType == 2) {
			tencentCheckBox.setChecked(true);
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The loading dialog is hidden for every intent delivered here, before the action is
			// checked.
			LoadingDialog.hideLoading();
			if (intent.getAction().equals("userToken")) {
				updateCheckBox(intent.getIntExtra("thirdPartCode", 0));

			}
		}
	};

}
