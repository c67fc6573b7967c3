/*
 * Opened with a circle id and an application id, it loads the application on bind and shows it in
 * a locked copy of the apply form: name and phone rows, email, reason and image thumbnails. The
 * only action is the button, which sends the same two ids to the creator's apply-host call, and
 * the titlebar's left button closes the screen. The replies go to RecruitHostInfoHandler and
 * RecruitUserItemHandler, which both receive this activity.
 */
package net.quameto.guluguluapp.module.circle.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.circle.TitleBarActivity;
import net.quameto.guluguluapp.module.circle.bean.ApplyHostUserInfoModel;
import net.quameto.guluguluapp.module.settings.adapter.AttachImageAdapter;
import net.quameto.guluguluapp.module.settings.entity.AttachImageItem;
import net.quameto.guluguluapp.ui.HorizontalListView;
import net.quameto.guluguluapp.ui.ListViewWithoutScroll;
import net.quameto.guluguluapp.ui.Titlebar;

/**
 * Read-only view of one owner application, opened by the creator from the applicant list. It
 * shows the same form as RecruitCentralityIndividualInfoActivity, filled from the application;
 * the button appoints the applicant (type 1), after which RecruitUserItemHandler returns to the
 * circle page.
 */
public class RecruitCentralityIndividualInfoActivityNoEditable extends TitleBarActivity implements
		View.OnClickListener {

	private Titlebar titleView;
	private ListViewWithoutScroll infoListView;
	HorizontalListView imageGrid;
	private EditText reasonEdit;
	private EditText emailEdit;
	private Button submitButton;
	private TextView gridHintText;
	/**
	 * Shared with the image adapters; showUserInfo refills it in place.
	 */
	List<AttachImageItem> attachImages = new ArrayList<AttachImageItem>();
	private String circleId;
	private String applyId;

	public static void launch(Context context, String circleId, String applyId) {
		Intent intent = new Intent(context, RecruitCentralityIndividualInfoActivityNoEditable.class);
		intent.putExtra("circleId", circleId);
		// The application id travels under the key "id", and loadApplication and appointApplicant
		// both send it unchanged.
		intent.putExtra("id", applyId);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recruit_centrality_individual_info_yoyo);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		circleId = intent.getStringExtra("circleId");
		applyId = intent.getStringExtra("id");
	}

	@Override
	protected void findView() {
		super.findView();
		titleView = (Titlebar) findViewById(R.id.titlebar_recruit_centrality_info);
		infoListView = (ListViewWithoutScroll) findViewById(R.id.recruit_centrality_info_listview);
		imageGrid = (HorizontalListView) findViewById(R.id.recruit_centrality_info_gridview);
		reasonEdit = (EditText) findViewById(R.id.reason_edit);
		emailEdit = (EditText) findViewById(R.id.mail_edit);
		submitButton = (Button) findViewById(R.id.recruit_centrality_info_btn);
		gridHintText = (TextView) findViewById(R.id.gridview_text_recruit);
	}

	@Override
	protected void bindData() {
		super.bindData();
		titleView.setTitle(getString(R.string.individual_data));
		// Disabled so the applicant's text can be read but not edited.
		reasonEdit.setEnabled(false);
		emailEdit.setEnabled(false);
		gridHintText.setVisibility(View.GONE);
		submitButton.setText(getString(R.string.commission_master));
		// An adapter over the still-empty list makes the grid usable before the reply arrives;
		// showUserInfo later replaces it.
		imageGrid.setAdapter(new AttachImageAdapter(this, attachImages, 3));
		loadApplication();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleView.setLeftButtonClickListener(this);
		submitButton.setOnClickListener(this);
		// The listener gets this activity, so it can reach imageGrid and attachImages, which are
		// package-visible.
		imageGrid.setOnItemClickListener(new RecruitImageClickListener(this));
	}

	private void loadApplication() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("id", applyId);
		YoYoClient.startRequestHadId(ApiConfig.getApplyHostUserInfo(), params,
				new RecruitHostInfoHandler(this));
	}

	private void appointApplicant() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("id", applyId);
		params.put("type", "1");
		YoYoClient.startRequestHadId(ApiConfig.creatorManageApplyHost(), params,
				new RecruitUserItemHandler(this));
	}

	/**
	 * Fills the form from the application; the images come as "origin#thumb" pairs joined by
	 * commas, as ApplyMasterSendTask sends them.
	 */
	final void showUserInfo(ApplyHostUserInfoModel info) {
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		String[] linkNames = getResources().getStringArray(R.array.recruit_centrality_proposer_phone);
		String[] values = new String[] { info.nickname, info.mobile };
		// Labels and values are paired by index, and the loop stops at the shorter array; for
		// example, a one-label array gives only the nickname row.
		for (int i = 0; i < values.length && i < linkNames.length; i++) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("name", linkNames[i]);
			map.put("value", values[i]);
			data.add(map);
		}
		infoListView.setAdapter(new SimpleAdapter(this, data, R.layout.item_lianghao_settle_accounts_yoyo,
				new String[] { "name", "value" }, new int[] { R.id.title_txt, R.id.price_end_txt }));
		emailEdit.setText(info.email);
		reasonEdit.setText(info.reason);
		attachImages.clear();
		if (!TextUtils.isEmpty(info.image)) {
			// Example: "a#b,c#d" gives two items with thumbs "b" and "d", and an entry without "#"
			// uses the whole string as its thumb.
			for (String url : info.image.split(",")) {
				AttachImageItem item = new AttachImageItem();
				String[] pair = url.split("#");
				// Only the last part is kept, so the origin URL is dropped and only the thumbnail
				// is shown.
				item.setThumbUrl(pair[pair.length - 1]);
				attachImages.add(item);
			}
		}
		imageGrid.setAdapter(new AttachImageAdapter(this, attachImages, 3));
		// An empty or null image string leaves the list empty and hides the grid.
		imageGrid.setVisibility(attachImages.size() == 0 ? View.GONE : View.VISIBLE);
	}

	/**
	 * Overrides TitleBarActivity's dispatch, so its button hooks are not called for clicks sent
	 * here.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The titlebar's left-button id, which receives this listener in setListener.
			case 14:
				finish();
				break;
			case R.id.recruit_centrality_info_btn:
				appointApplicant();
				break;
			default:
				break;
		}
	}
}
