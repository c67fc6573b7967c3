package net.quameto.guluguluapp.util.share;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.send.activity.Send_LocalShareActivity;
import net.quameto.guluguluapp.module.circle.activity.ShareToCircleActivity;
import net.quameto.guluguluapp.module.settings.adapter.CommonSettingAdapter;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 分享方式选择页: to one of my circles, to friends, or to an outside platform
 * (ThridPartChooseActivity). It stays beneath the share, so the share_success broadcast of a
 * WeChat or Weibo share is shown and reported here.
 */
public class ShareTypeChooseActivity extends BaseActivity {

	private Titlebar titleBar;
	private ListViewWithoutScroll typeListView;
	ShareBean shareBean;

	/**
	 * Every way opens the content in the share editor or the platform as it is, so editContent
	 * changes nothing here.
	 */
	public static void switch2ChooseShare(Context context, ShareBean shareBean, boolean editContent) {
		Intent intent = new Intent(context, ShareTypeChooseActivity.class);
		intent.putExtra("shareBean", shareBean);
		context.startActivity(intent);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getBooleanExtra("sucess", false)) {
				ToastUtil.showToast(R.string.share_success);
				new ShareAction().onShareSuccess((ShareBean) intent.getSerializableExtra("shareBean"));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_type_choose_yoyo);
		IntentFilter filter = new IntentFilter("share_success");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(receiver, filter,
					"net.quameto.guluguluapp.permission.INTERNAL_BROADCAST", null);
		}
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		shareBean = (ShareBean) intent.getSerializableExtra("shareBean");
	}

	@Override
	protected void findView() {
		super.findView();
		titleBar = (Titlebar) findViewById(R.id.title_bar);
		typeListView = (ListViewWithoutScroll) findViewById(R.id.share_type_list);
		Integer[] types = { 3 };
		typeListView.setGroupSizes(types);
	}

	@Override
	protected void bindData() {
		super.bindData();
		titleBar.setTitle(getString(R.string.share));
		List<CommonSettingItem> items = new ArrayList<CommonSettingItem>();
		for (String name : new String[] { "分享到圈子", "分享给好友", "分享到第三方平台" }) {
			CommonSettingItem item = new CommonSettingItem();
			item.leftResId = -1;
			item.leftString = name;
			item.rightResId = R.drawable.rukou;
			items.add(item);
		}
		typeListView.setAdapter(new CommonSettingAdapter(this, items));
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleBar.setLeftButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareTypeChooseActivity.this.onBackPressed();
			}
		});
		typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent;
				switch (position) {
				case 0:// 圈子
					ShareToCircleActivity.start(ShareTypeChooseActivity.this, shareBean.getContent());
					break;
				case 1:// 好友: no circle, so the editor shares to friends
					intent = new Intent(ShareTypeChooseActivity.this, Send_LocalShareActivity.class);
					intent.putExtra("content", shareBean.getContent());
					startActivity(intent);
					break;
				default:// 第三方平台
					intent = new Intent(ShareTypeChooseActivity.this, ThridPartChooseActivity.class);
					intent.putExtra("shareBean", shareBean);
					startActivity(intent);
					break;
				}
			}
		});
	}
}
