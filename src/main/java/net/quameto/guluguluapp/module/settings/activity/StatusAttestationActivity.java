/*
 * Shows four membership conditions with the server's progress text and lets the user go on only
 * when the server says they are met. Every onResume calls requestStatus, which shows a loading
 * dialog and requests verifyIdentity; the reply goes to StatusAttestationHandler. applyItem stores
 * the pass flag, colours the next button and builds one row map per condition, recording each
 * row's flag. showConditions binds the rows, hides the loading dialog and toggles each row's left
 * icon. The next button opens StatusAttestationDatumActivity when passFlag is non-zero, and shows
 * a toast otherwise.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.StatusAttestationItem;
import net.quameto.guluguluapp.module.settings.entity.StatusAttestationItem.statusAttestationList;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;

public class StatusAttestationActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so it is shared by all instances. It is overwritten on every applyItem and read by
	 * onClick, and keeps the last reply's value until a new reply arrives.
	 */
	private static int passFlag = 0; // 符合条件标志位
	private Titlebar titlebar;
	private ListViewWithoutScroll conditionList; // ListViewWithoutScroll：可以ScrollView和ListView嵌套
	private Button conditionButton; // 下一步按钮
	private TextView conditionText;
	View scrollView;
	ArrayList<String> labels = new ArrayList<String>();
	/**
	 * One flag per row, in list order; filled by applyItem and read by showConditions.
	 */
	ArrayList<Integer> flags = new ArrayList<Integer>();
	/**
	 * Four icons, in the same order as the condition strings in applyItem.
	 */
	private Integer[] iconResIds = { R.drawable.huiyuan_20gehaoyou, R.drawable.huiyuanquanxian_jiaruquanzi, R.drawable.huiyuan_fenxiang2ci, R.drawable.huiyuan_tianjia20yinxiang };

	private ResponeHandler<StatusAttestationItem> responseHandler = new StatusAttestationHandler(this);

	/**
	 * 匹配成员资格条件数据
	 */
	private void showConditions(List<Map<String, Object>> list) {
		// The map keys icon, value and add fill status_icon, status_content and status_add in each
		// row.
		final SimpleAdapter adapter = new SimpleAdapter(getContext(), list, R.layout.item_status_attestation_yoyo, new String[] { "icon", "value", "add" }, new int[] { R.id.status_icon, R.id.status_content, R.id.status_add });
		conditionList.setDividerLineMarinLeft(ScreenUtils.dpToPx(40.0F));
		conditionList.setShortFooterDividersEnabled(true);
		conditionList.setHeaderDividersEnabled(true);
		conditionList.setAdapter(adapter);
		// Hides the dialog shown by requestStatus once the rows are bound.
		LoadingDialog.hideLoading();

		// The left icon is hidden when a row's flag is 1, and always on row 2. For example, flags
		// [0,1,0,0] leave it visible only on rows 0 and 3.
		for (int i = 0; i < flags.size(); i++) {
			if (flags.get(i) == 1 || i == 2) {
				conditionList.getItemView(i).findViewById(R.id.status_left_icon).setVisibility(View.GONE);
			} else {
				conditionList.getItemView(i).findViewById(R.id.status_left_icon).setVisibility(View.VISIBLE);
			}
		}

		conditionList.setOnItemClickListener(new StatusItemClickListener(StatusAttestationActivity.this));
	}

	/**
	 * 应用条目
	 */
	void applyItem(StatusAttestationItem item) {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		new ArrayList<String>().clear();
		list.clear();
		// Clearing the shared lists keeps repeated loads on each resume from appending duplicate
		// rows.
		labels.clear();
		flags.clear();
		List<statusAttestationList> tipword = item.getTipword();
		
		passFlag = item.getPassFlag();
		// A pass flag of 0 gives a grey button, any other value an orange one.
		if(passFlag == 0){
			conditionButton.setBackgroundResource(R.drawable.gray_btn_selector_xml);
		}else{
			conditionButton.setBackgroundResource(R.drawable.orange_btn_selector_xml);
		}
		
		String[] strArr = new String[] { getString(R.string.friend_20), getString(R.string.add_1_private_ciecle), getString(R.string.share_circle_2), getString(R.string.add_20_friend_impression) };
		// Runs four times and reads tipword.get(i), so the reply needs at least four tipword
		// entries or an IndexOutOfBoundsException follows.
		for (int i = 0; i < strArr.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("icon", iconResIds[i]);
			map.put("value", strArr[i]);
			map.put("add", tipword.get(i).getContent());
			flags.add(tipword.get(i).getFlag());
			list.add(map);
		}
		showConditions(list);
	}

	/**
	 * 请求圈子成员资格界面数据
	 */
	public void requestStatus() {
		LoadingDialog.showLoading(getContext());
		// Sends no parameters; only the endpoint and the shared handler are used.
		YoYoClient.startRequestHadId(ApiConfig.verifyIdentity(), null, responseHandler);
	}

	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(getString(R.string.status_attestation));
		conditionText.setVisibility(View.VISIBLE);
	}

	@Override
	protected void findView() {
		super.findView();
		titlebar = (Titlebar) findViewById(R.id.titlebar_status_attestation);
		conditionList = (ListViewWithoutScroll) findViewById(R.id.status_attestation_condition_item);
		conditionButton = (Button) findViewById(R.id.status_attestation_condition);
		scrollView = findViewById(R.id.setting_scrollView);
		conditionText = (TextView) findViewById(R.id.status_attestation_condition_text);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case 14: // 标题栏左按钮
			finish();
			break;
		case R.id.status_attestation_condition:// 符合条件
			// Uses the static flag from the most recent reply.
			if(passFlag == 0){
				ToastUtil.showToast(getString(R.string.requirement_in_the_rough));
				return;
			}
			ActivityLauncher.startActivity(getContext(), StatusAttestationDatumActivity.class);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting_status_attestation_condition_yoyo);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the conditions when the user comes back from a later
		// screen.
		requestStatus();
	}

	@Override
	protected void setListener() {
		super.setListener();
		conditionButton.setOnClickListener(this);
		titlebar.setLeftButtonClickListener(this);
	}
}
