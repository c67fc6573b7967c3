/*
 * Builds the main settings screen: six list rows made from R.array.setting_option and iconResIds,
 * plus a logout button. bindData registers a receiver, reads the installed version name and code,
 * then either starts a silent update check or, when UpdateChecker.updateState is already 1, draws
 * a "new" badge. Tapping a row opens a sub-settings screen, or runs an update check that reports
 * its result for the version row. The exit button opens a confirm dialog whose yes button is wired
 * to LogoutClickListener. logout clears local data, restarts LoginActivity in a fresh task and
 * broadcasts the logout action.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.baidu.location.BDLocation;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.update.UpdateChecker;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.common.LocationHelper;
import net.quameto.guluguluapp.module.main.LoginActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.BroadcastActions;
import net.quameto.guluguluapp.util.LogoutHelper;
import net.quameto.guluguluapp.util.UserPrefs;

public class SettingMainActivity extends BaseSettingActivity {

	/**
	 * Built lazily on the first exit tap; logout dismisses it, so logout expects the dialog to
	 * have been created.
	 */
	YesNoDialog quitDialog;
	/**
	 * Created on the first checkUpdate call and reused by later checks.
	 */
	UpdateChecker updateChecker;
	private Button exitButton;
	private int versionCode = 0;
	private String pendingState = "1";
	private String lastState = "1";
	/**
	 * Filled by handleLocationSuccess from the first location result.
	 */
	private String province = "";
	/**
	 * Stays "1.0" if the package lookup fails; otherwise it becomes "v" plus the installed
	 * versionName. generateSettingData shows it on the version row.
	 */
	private String versionName = "1.0";
	private LocationHelper locationHelper;
	/**
	 * One icon per row, in the order of R.array.setting_option. generateSettingData indexes this
	 * array by row position, so the string array may hold at most six entries.
	 */
	private final int[] iconResIds = new int[] { R.drawable.seting_zhanghao,
			R.drawable.seting_xiaoxi, R.drawable.seting_yinsi,
			R.drawable.seting_xianshi, R.drawable.seting_bangben,
			R.drawable.seting_guanyuquanquan };

	@Override
	protected void bindData() {
		// Paired with unregisterNetworkReceiver in onDestroy. If bindData never ran, that
		// unregister call throws IllegalArgumentException.
		registerNetworkReceiver();
		try {
			// Both values come from the installed package info for the fixed package name. On
			// NameNotFoundException, versionName keeps "1.0" and versionCode keeps 0.
			versionName = "v" + getPackageManager().getPackageInfo("net.quameto.guluguluapp", 0).versionName; 
			versionCode = getPackageManager().getPackageInfo("net.quameto.guluguluapp", 0).versionCode; 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		super.bindData();
		exitButton.setVisibility(View.VISIBLE);
		setTitleText(getString(R.string.setting));
		// LocationCallback wraps this activity; a successful fix ends in handleLocationSuccess.
		locationHelper = new LocationHelper(new LocationCallback(this));
		// If a former check left updateState at 1, only the badge is drawn. Otherwise a check runs
		// with warnMsg false, so it does not prompt the user.
		if(UpdateChecker.updateState != 1){
			checkUpdate(false, versionCode, 1);
		}else{
			markNewBadge(1);
		}
	}

	/**
	 * Restyles the right-hand text view in the first child of listView child 1 as a red rounded
	 * "new" label that wraps its content, with a_20/a_5 padding. listView must already have a
	 * child at position 1, or ll is null.
	 */
	final void markNewBadge(final int index){
		final LinearLayout ll = (LinearLayout)listView.getChildAt(1);
		TextView txt = (TextView) ll.getChildAt(0).findViewById(R.id.right_textview);
		txt.setGravity(Gravity.CENTER);
		txt.setTextColor(getColor(R.color.white));
		txt.setBackgroundResource(R.drawable.bg_red_allcorner_selector_xml);
		txt.setText("new");
		// The cast to LinearLayout.LayoutParams requires the text view's parent to be a
		// LinearLayout.
		LayoutParams params = (LayoutParams)txt.getLayoutParams();
		params.width = LayoutParams.WRAP_CONTENT;
		params.height = LayoutParams.WRAP_CONTENT;
		txt.setPadding((int)getDimension(R.dimen.a_20), (int)getDimension(R.dimen.a_5), (int)getDimension(R.dimen.a_20), (int)getDimension(R.dimen.a_5));
	}

	/**
	 * Order matters: the dialog is dismissed and the logout requested first, then local state is
	 * cleared and this screen finished. LoginActivity is then started with NEW_TASK|CLEAR_TASK,
	 * which wipes the back stack. The broadcast comes last so other components can react.
	 */
	final void logout() {
		quitDialog.dismiss();
		LogoutHelper.requestLogout(true);
		clearLocalData();
		resetSettings();
		finish();
		Intent intent = new Intent();
		intent.putExtra("fromPageType", 1);
		intent.setClass(getContext(), LoginActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		
		Intent broadcastIntent = new Intent(BroadcastActions.getLoginOutAction());
		sendBroadcast(broadcastIntent);
		
	}

	/**
	 * Token clearing runs on its own thread, so logout goes on to navigation without waiting for
	 * it.
	 */
	private void clearLocalData() {
		ClearTokenThread clearTokenThread = new ClearTokenThread(this);
		clearTokenThread.start();

	}

	private void resetSettings() {
		UserPrefs userPrefs = UserPrefs.getInstance(this);
		// Empties the stored parentId for the next account.
		userPrefs.putString("parentId", "");
		
		// 清空圈子才是否在加载数据标志位
		CircleConstants.isLoading = false;
	}

	@Override
	protected void findView() {
		super.findView();
		exitButton = (Button) findViewById(R.id.exit_btn);
	}

	@Override
	protected void generateSettingData() {
		super.generateSettingData();
		String[] optionsString = getResources().getStringArray(R.array.setting_option);

		for (int i = 0, l = optionsString.length; i < l; i++) {
			CommonSettingItem item = new CommonSettingItem();
			item.leftString = optionsString[i];
			if(i == optionsString.length - 2){
				item.rightString = versionName;
			}else{
				item.rightString = "";
			}
			item.leftResId = iconResIds[i];
			item.rightResId = R.drawable.rukou;
			item.isSelected = 0;
			commonSettingItems.add(item);
		}

	}

	@Override
	protected void handleItemClicked(int position) {
		super.handleItemClicked(position);
		// Positions follow the order of R.array.setting_option. Case 4 checks with warnMsg true,
		// so the user sees the result.
		switch (position) {
		case 0:// 账号设置
			ActivityLauncher.startActivity(this, AccountSettingActivity.class);
			break;
		case 1:// 消息提醒设置
			ActivityLauncher.startActivity(this, MessageRemindsActivity.class);
			break;
		case 2:// 隐私设置
			ActivityLauncher.startActivity(this, PrivacySettingActivity.class);
			break;
		case 3:// 显示设置
			ActivityLauncher.startActivity(this, DisplaySettingActivity.class);
			break;
		case 4:// 版本信息
			 checkUpdate(true, versionCode, 1);
			break;

		case 5:// 关于
			ActivityLauncher.startActivity(this, AboutCircleActivity.class);
			
			break;

		default:
			break;
		}
	}

	/**
	 * @param warnMsg
	 *            是否需要提示
	 * @param type
	 *            更新类型
	 */
	public void checkUpdate(boolean warnMsg, int localVersionCode, int type) {
		// Enables the checker's dialog before each check. If the state is already 1, the badge is
		// redrawn. Then the check is delegated with an empty string argument and the given type.
		UpdateChecker.dialogEnabled = true;
		if(UpdateChecker.updateState == 1){
			markNewBadge(1);
		}
		if (updateChecker == null)
			updateChecker = new UpdateChecker(this,
					0,
					true);
		updateChecker.checkUpdate(warnMsg, localVersionCode, "", type);
	}

	@Override
	public void handleLocationSuccess(BDLocation location) {
		// Stops locating after the first success, so only one fix is taken.
		locationHelper.stopLocating();
		province = location.getProvince();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.exit_btn:
			showQuitDialog();
			break;
		default:
			break;
		}
	}

	private void showQuitDialog() {
		// Built once and reused. Yes leads to LogoutClickListener, no to DismissDialogListener.
		if (quitDialog == null) {
			quitDialog = new YesNoDialog(getContext());
			quitDialog.setContent(getString(R.string.confirm_quit));
			quitDialog.setYesButton(getString(R.string.affirm),
					new LogoutClickListener(this));
			quitDialog.setNoButton(getString(R.string.cancel), new DismissDialogListener(this));
		}
		quitDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate here, whereas the other activities set it
		// afterwards.
		setContentView(R.layout.activity_setting_common_listview_yoyo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		unregisterNetworkReceiver();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The same receiver instance is registered in bindData and unregistered in onDestroy. Its
	 * handling lives in ConnectivityReceiver.
	 */
	private BroadcastReceiver networkReceiver = new ConnectivityReceiver(this);

	private void registerNetworkReceiver() {
		final IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver also listens for the app's "action_new_version" action.
		filter.addAction("action_new_version");
		registerReceiver(networkReceiver, filter);
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(networkReceiver);
	}

	@Override
	protected void setBlockIndexs() {
		super.setBlockIndexs();
		// Two block sizes, 4 and 2. Their sum of six equals the number of icons and rows.
		blockIndexs = new Integer[2];
		blockIndexs[0] = 4;
		blockIndexs[1] = 2;
	}

	@Override
	protected void setListener() {
		super.setListener();
		exitButton.setOnClickListener(this);
	}

}
