/*
 * Shows the user's privileges in a pull-to-refresh list. loadAuthorities requests the effective
 * privileges with the cache flag set, and MyAuthorityHandler handles the result. The same request
 * runs on the first bind behind a loading dialog, on each pull-down, and when a returned result
 * reports a successful purchase. Tapping a row opens PrivilegeDetailActivity for that row's card
 * type, and a returned "count" updates the total shown in the header.
 */
package net.quameto.guluguluapp.module.discovery.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.module.circle.CircleListViewBaseActivity;
import net.quameto.guluguluapp.module.discovery.been.MyAuthorityModel;
import net.quameto.guluguluapp.module.discovery.been.MyAuthorityModelList;
import net.quameto.guluguluapp.module.discovery.ui.MyAuthorityHeaderView;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.YoYoEnum;

public class MyAuthorityActivity extends CircleListViewBaseActivity {

	List<MyAuthorityModel> authorities = new ArrayList<MyAuthorityModel>();

	MyAuthorityHeaderView headerView;
	/**
	 * 权益配置接口的整个返回
	 */
	MyAuthorityModelList authorityList;
	private ResponeHandler<MyAuthorityModelList> responseHandler = new MyAuthorityHandler(this);

	public static void launch(Context context) {
		Intent intent = new Intent(context, MyAuthorityActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Does nothing when headerView is null. On API levels above 9 the header is removed from the
	 * list; on older levels it is only hidden.
	 */
	final void refreshHeader() {
		if (this.headerView != null) {
			if (android.os.Build.VERSION.SDK_INT > 9) {
				getListView().removeHeaderView(headerView);
			} else {
				headerView.hide();
			}
		}
	}

	public void loadAuthorities() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("[isNeedCache]", "1");
		ApiRequests.requestEffectivePrivilege(hashMap, responseHandler);
	}

	@Override
	protected void bindData() {
		// The edge view is added before super.bindData runs.
		addEdgeView();
		super.bindData();
		setTitle(getResources().getString(R.string.my_privilege));
		setRefreshMode(Mode.PULL_FROM_START);
		LoadingDialog.showLoading(this);
		loadAuthorities();
	}

	@Override
	protected void findView() {
		super.findView();
	}

	@Override
	protected void handleRightButtonClicked() {
		super.handleRightButtonClicked();
	}

	@Override
	protected void itemClicked(int position) {
		super.itemClicked(position);
		// The position indexes authorities directly. The final argument here is 0, while
		// MyPrivilegeCardAcitity passes 1.
		PrivilegeDetailActivity.startWithType(this, YoYoEnum.PrivilegeCardType.privilegeCardTypeEnum(authorities.get(position).code),
				0);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_circle_basecircle_listview_yoyo);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a count above 0 changes the stored total. This branch reads authorityList and
		// headerView, so both must already be set by the time a result comes back.
		if (data != null) {
			int value = data.getIntExtra("count", 0);//如果返回，则不为空，则有数据返回，则进行逻辑操作
			if (value > 0) {
				authorityList.setTotal(value);//设置新的总和
				if (TextUtils.isEmpty(authorityList.getTotalStr())) {//总和为空，就进行默认
					refreshHeader();//刷新头部
				} else {
					headerView.setData(authorityList.getTotalStr());
				}
			}

			// The reload depends only on the purchase flag and is independent of the count.
			if (data.getBooleanExtra("isPurchasedSuccess", false)) {
				loadAuthorities();
			}
		}
	}

	@Override
	protected void pullDownToRefresh() {
		super.pullDownToRefresh();
		loadAuthorities();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titlebar.setRightButtonClickListener(this);
	}

}
