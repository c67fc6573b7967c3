/*
 * Offers a list of cover-image sources and passes the picked image back to the caller. Rows are
 * built from a string array, paired by index with coverIcons. A result for REQUEST_CODE_COVER
 * returns its url extra; any other result, and any intent arriving through onNewIntent, is turned
 * into a local image path by ImagePickerUtil and returned as a path extra. Both kinds of result
 * use result code 0.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.content.Intent;
import android.os.Bundle;

import java.io.File;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.settings.activity.BaseSettingActivity;
import net.quameto.guluguluapp.module.settings.entity.CommonSettingItem;
import net.quameto.guluguluapp.util.ImagePickerUtil;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum.CutImageType;

public class ChangeCoverActivity extends BaseSettingActivity {

	public static int REQUEST_CODE_COVER = 222;

	private Integer[] coverIcons = { R.drawable.fengmian_wangluotupian, R.drawable.shoujixiangce, R.drawable.fengmian_paizhao, R.drawable.fengmian_beijing };

	public int defaultType = 2;

	public String getTitleText() {
		return "更改封面";
	}

	protected void cropImage(Intent data) {
		finishWithPath(ImagePickerUtil.getImagePathFromResult(getContext(), data, MultimediaUtil.getUri(), CutImageType.Cover));
	}

	/**
	 * Returns and closes only when the path names an existing regular file; otherwise the screen
	 * stays open.
	 */
	protected void finishWithPath(String path) {
		if (path != null && new File(path).isFile()) {
			Intent intent = new Intent();
			intent.putExtra("path", path);
			setResult(0, intent);
			finish();
		}
	}

	public String getChooseCoverTitle() {
		return "选择空间封面";
	}

	@Override
	protected void bindData() {
		super.bindData();
		setTitleText(getTitleText());
	}

	public String getCurrentCoverUrl() {
		return XmppUtils.getCurrentUser().getZoneBackgroundUrl();
	}

	@Override
	protected void findView() {
		super.findView();
		listView.setShortFooterDividersEnabled(true);
	}

	@Override
	protected void generateSettingData() {
		super.generateSettingData();
		// coverIcons has four entries, so the string array must not be longer than that.
		String[] texts = getContext().getResources().getStringArray(R.array.chang_cover_text_array);
		int size = texts.length;
		for (int j = 0; j < size; j++) {
			CommonSettingItem item = new CommonSettingItem();
			item.leftString = texts[j];
			item.leftResId = coverIcons[j];
			item.rightString = "";
			item.rightResId = R.drawable.rukou;
			item.isSelected = 0;
			commonSettingItems.add(item);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_COVER) {
			// A null result intent leaves the screen open.
			if (data != null) {
				String url = data.getStringExtra("url");
				Intent intent = new Intent();
				intent.putExtra("url", url);
				setResult(0, intent);
				finish();
			}
		} else {
			finishWithPath(ImagePickerUtil.getImagePathFromResult(getContext(), requestCode, resultCode, data, MultimediaUtil.getUri(), CutImageType.Cover));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_base_listviewwithoutscroll_yoyo);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		cropImage(intent);
	}

	@Override
	protected void setListener() {
		super.setListener();
		listView.setOnItemClickListener(new ChangeCoverItemClickListener(this));
	}
}
