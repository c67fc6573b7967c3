/*
 * Edits the message reminder settings as a list of switch rows followed by a do-not-disturb period
 * row. loadReminder reads a MessageReminder from the local database, and buildSettingItems turns
 * it into reminderItems. filterSettingItems, run from generateSettingData, copies the visible
 * subset into the listed commonSettingItems; both lists hold the same item objects, so flipping a
 * row in one shows in the other. Tapping a switch flips it at once and posts its new value.
 * Tapping position 4 opens UnsubscribeMessageActivity, whose chosen period is posted from
 * onActivityResult. saveHandler receives both replies.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.db.DbHelper;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.module.settings.entity.MessageReminder;
import net.quameto.guluguluapp.util.DateUtils;

public class MessageRemindsActivity extends BaseSettingActivity {

	MessageReminder reminder;
	private final int requestCode = 100;
	private List<CommonSettingItem> reminderItems = new ArrayList<CommonSettingItem>();

	// 过滤
	final void filterSettingItems() {
		// The list is rebuilt from scratch on each call. With row 0 off, only row 0 shows. With
		// row 0 on and row 3 off, rows 0 to 3 show. With both on, every row shows, including the
		// period row. reminderItems needs at least four rows, because get(3) is read.
		commonSettingItems.clear();
		if (reminderItems.get(0).isSelected == 1) {// 开启了"消息提示"，才显示其余选项
			if (reminderItems.get(3).isSelected == 0) { // 未开启"勿扰模式"，不显示勿扰时段项
				for (int i = 0; i < 4; i++) {
					commonSettingItems.add(reminderItems.get(i));
				}
			} else {
				commonSettingItems.addAll(reminderItems);
			}
		} else {
			commonSettingItems.add(reminderItems.get(0));
		}
	}

	@Override
	protected void generateSettingData() {
		super.generateSettingData();
		filterSettingItems();
	}

	@Override
	protected void bindData() {
		listView.setDividerLineMarinLeft((int) getDimension(R.dimen.a_10));
		listView.setFooterDividersEnabled(false);
		listView.setShortFooterDividersEnabled(true);
		// loadReminder must run first, because buildSettingItems reads the reminder it loads.
		loadReminder();
		buildSettingItems();
		super.bindData();
		setTitleText(getString(R.string.news_reminds));
	}

	@Override
	protected void handleCheckBox(int position) {
	}

	@Override
	protected void handleItemClicked(int position) {
		super.handleItemClicked(position);
		if (position == 4) { // 点击了勿扰模式
			startActivityForResult(new Intent(getContext(),
					UnsubscribeMessageActivity.class), requestCode);
		} else {
			toggleSetting(position);
		}
	}

	ResponeHandler<Response> saveHandler = new MessageRemindsHandler(
			this);

	private void toggleSetting(final int position) {
		LoadingDialog.showLoading(getContext());
		final HashMap<String, String> params = new HashMap<String, String>();
		CommonSettingItem settingItem = commonSettingItems.get(position);
		// The row and its icon flip before the request; for example, isSelected 0 becomes 1 with
		// the on icon. The switch below then sends that new value under the key for the position.
		// A position outside 0 to 3 sends no key.
		settingItem.rightResId = (settingItem.isSelected == 0 ? R.drawable.kaiguang_on
				: R.drawable.kaiguang_off);
		settingItem.isSelected = (settingItem.isSelected == 0 ? 1 : 0);
		switch (position) {
			case 0: // 消息提示
				params.put("canPrompt", String.valueOf(settingItem.isSelected));
				break;
			case 1:
				params.put("canRemind", String.valueOf(settingItem.isSelected));
				break;
			case 2:
				params.put("canVibration",
						String.valueOf(settingItem.isSelected));
				break;
			case 3: // 勿扰模式
				params.put("isDistractionFree",
						String.valueOf(settingItem.isSelected));
				break;
		}
		YoYoClient.startRequestHadId(ApiConfig.updateSetting(), params, saveHandler);
	}

	private void setItemState(int position, int itemState) {
		// Keeps the flag and the icon in step: 0 gives the off icon and any other value gives the
		// on icon.
		commonSettingItems.get(position).isSelected = itemState;
		if (itemState == 0) {
			commonSettingItems.get(position).rightResId = R.drawable.kaiguang_off;
		} else {
			commonSettingItems.get(position).rightResId = R.drawable.kaiguang_on;
		}
	}

	void saveReminder(MessageReminder reminder) {
		// The save runs on a new thread, off the UI thread.
		new Thread(new MessageReminderSaveTask(this, reminder)).start();
	}

	// 生成给用户设置的勾选项
	private void buildSettingItems() {
		String[] message = getResources().getStringArray(R.array.message);
		// There are four flags, in row order, so R.array.message can hold at most five strings.
		// Its last string becomes the period row and the others become switch rows.
		final boolean[] busys = { reminder.isRecNewMsg(),
				reminder.isCanSound(), reminder.isCanVibrate(),
				reminder.isCanReminderTime() };
		int itemCount = message.length;
		for (int i = 0; i < itemCount - 1; i++) {
			CommonSettingItem item = new CommonSettingItem();
			item.leftString = message[i];
			if (busys[i]) {
				item.isSelected = 1;
				item.rightResId = R.drawable.kaiguang_on;
			} else {
				item.isSelected = 0;
				item.rightResId = R.drawable.kaiguang_off;
			}
			item.rightString = "";
			item.leftResId = -1;
			reminderItems.add(item);
		}
		// 单独处理勿扰模式
		CommonSettingItem item = new CommonSettingItem();
		item.leftResId = -1;
		item.leftString = message[itemCount - 1];
		item.rightResId = R.drawable.rukou;
		item.isSelected = 0;
		String startTime = reminder.getAntiDisturbStartTime();
		String endTime = reminder.getAntiDisturbEndTime();
		// The row shows start and end joined by " - ". If either time is null, the text stays
		// empty.
		if (startTime != null && endTime != null) {
			item.rightString = reminder.getAntiDisturbStartTime() + " - "
					+ reminder.getAntiDisturbEndTime();
		} else {
			item.rightString = "";
		}
		reminderItems.add(item);
	}

	// 从本地数据库读取设置数据
	private void loadReminder() {
		reminder = DbHelper.queryMessageReminder();
		// Rows 2 and 3 are refreshed from the stored sound and vibrate values only when more than
		// three rows are already listed.
		if (commonSettingItems.size() > 3) {
			setItemState(2, reminder.getCanSound());
			setItemState(3, reminder.getCanVibrate());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The requestCode parameter shadows the field, so the field is read through the outer this
		// to compare with 100.
		if (requestCode == MessageRemindsActivity.this.requestCode) {
			if (data != null) {
				String startTime = data.getStringExtra("startTime");
				String endTime = data.getStringExtra("endTime");
				long sTime = data.getLongExtra("startLongTime", 0);
				long eTime = data.getLongExtra("endLongTime", 0);

				// Missing long extras default to 0, and a 0 for either end drops the result
				// without sending a request.
				if (sTime == 0 || eTime == 0)
					return;
				// The start is parsed on the first fixed day. The end goes on the first day only
				// if startLongTime is below endLongTime; for example, sTime 5000 and eTime 3000
				// put the end on the second day, after the start. beginTime then receives
				// eTimeLong and endTime receives sTimeLong.
				long sTimeLong = parseTimeMillis(endTime, sTime < eTime);
				long eTimeLong = parseTimeMillis(startTime, true);
				LoadingDialog.showLoading(getContext());
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("beginTime", String.valueOf(eTimeLong));
				params.put("endTime", String.valueOf(sTimeLong));
				params.put("[beginTime]", startTime);
				params.put("[endTime]", endTime);
				YoYoClient.startRequestHadId(ApiConfig.updateSetting(), params, saveHandler);
			}
		}
	}

	public long parseTimeMillis(String tStr, boolean isPlus) {
		return DateUtils
				.parseDateTime((isPlus ? "2000-01-01 " : "2000-01-02 ") + tStr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setBlockIndexs() {
		super.setBlockIndexs();
	}

	public void refreshUi() {
		super.refreshUi();
	}
}
