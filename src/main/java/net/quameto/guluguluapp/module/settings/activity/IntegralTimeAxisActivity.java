/*
 * Shows score records or purchase records in a time-axis list, chosen by the "type" extra, which
 * defaults to 3. getIntentData sets an event code per type, and bindData sets the title, adapter
 * and right icon, then sends the first request. initHeaderView chooses how to page: types 3 and 9
 * use currentPage, and the others use a bigintTime cursor. Type 9 goes to the purchase endpoint
 * and has no right button; other types go to the balance record endpoint with the type as a
 * parameter. IntegralTimeAxisHandler receives every response.
 */
package net.quameto.guluguluapp.module.settings.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.common.TimeAxisListActivity;
import net.quameto.guluguluapp.module.settings.adapter.IntegralInfoAdapter;
import net.quameto.guluguluapp.module.settings.entity.IntegralInfoItem;
import net.quameto.guluguluapp.module.settings.entity.IntegralInfoResponse;
import net.quameto.guluguluapp.util.EventCodes;

/**
 * 积分记录与消费记录的时间轴列表
 */
public class IntegralTimeAxisActivity extends TimeAxisListActivity {
	/**
	 * Cursor for types other than 3 and 9: null on the first load, set to "" on pull-down, and not
	 * assigned anywhere else in this class.
	 */
	String bigIntTime;
    IntegralInfoAdapter adapter;
    List<IntegralInfoItem> items = new ArrayList<IntegralInfoItem>();
	int type;
	int page = 1;
    private ResponeHandler<IntegralInfoResponse> responseHandler = new IntegralTimeAxisHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_axis_listview_yoyo);
	}

	@Override
	protected void getIntentData(Intent intent) {
		super.getIntentData(intent);
		// Only 3, 4, 5, 6 and 9 get an event code; other values set none.
		type = intent.getIntExtra("type", 3);
        if (type == 3) {
            setEventCode(EventCodes.xzsJfzxA050);
        } else if (type == 4) {
            setEventCode(EventCodes.xzsJfzxA060);
        } else if (type == 5) {
            setEventCode(EventCodes.xzsJfzxA070);
        } else if (type == 6) {
            setEventCode(EventCodes.xzsJfzxA080);
        } else if (type == 9) {
            setEventCode(EventCodes.xzsXfcxA010);
        }
	}

	public static void start(Context context, int type) {
		Intent intent = new Intent(context, IntegralTimeAxisActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}

	@Override
	protected void bindData() {
		super.bindData();
		titlebar.setTitle(getTitleText());
		//从消费记录进入不显示右上加号图标
		if (type!=9) {
			titlebar.setRightImage(R.drawable.integral_btn_selector);	
		}
		// The adapter receives the type, so one adapter class can draw every record kind.
		adapter = new IntegralInfoAdapter(type);
		listView.setAdapter(adapter);
		LoadingDialog.showLoading(getContext());
		initHeaderView();
	}
	
	public void initHeaderView() {
		// paramMap is reused, but a given type writes the same keys on every call, so each request
		// only overwrites earlier values.
		if (paramMap == null) {
			paramMap = new HashMap<String, String>();
		}
		// For example, type 9 on its second page sends currentPage=2 and pageSize, while type 4
		// sends bigintTime instead of a page number.
		if (type == 3 || type == 9) {
			paramMap.put("currentPage", "" + page);
		} else {
			paramMap.put("bigintTime", bigIntTime);
		}
		// pageSize comes from the base class.
		paramMap.put("pageSize", pageSize);
		if (type != 9) {
            paramMap.put("type", String.valueOf(type));
            YoYoClient.startRequestHadId(ApiConfig.getBalanceRecord(), paramMap, responseHandler);
		}else {//消费记录请求
			YoYoClient.startRequestHadId(ApiConfig.getPurchase(), paramMap, responseHandler);
		}
	}

	/**
	 * Types without a case, including 0 to 2, give an empty title.
	 */
	public String getTitleText() {
		String text = "";
		switch (type) {
		
		case 3:
			text = getString(R.string.manage_circle_score);
			break;
		case 4:
			text = getString(R.string.share_integral_title);
			break;
		case 5:
			text = getString(R.string.karma_integral_title);
			break;
		case 6:
			text = getString(R.string.interest_integral_title);
			break;
		case 9:
			text = getString(R.string.consume_select);
			break;
		default:
			break;
		}
		return text;
	}

	@Override
	public void onPullDownToRefresh() {
		// Pull-down restarts page-based types at page 1 and cursor-based types at an empty cursor.
		if (type == 3 || type == 9) {
			page = 1;
		}else {
			bigIntTime = "";
		}
		initHeaderView();
	}

	@Override
    public void onPullUpToRefresh() {
        if (type == 3 || type == 9) {
            // For cursor types, pull-up resends the current bigIntTime unchanged.
            page++;
        }
        initHeaderView();
    }	
	
	@Override
	public String getEmptyText() {
		// Types without a case get an empty string as the empty-list text.
		String empty = "";
		switch (type) {
		
		case 3:
			empty = getString(R.string.circle_not_data);
			break;
		case 4:
			empty = getString(R.string.not_share_data);
			break;
		case 5:
			empty = getString(R.string.not_friend_and_fans);
			break;
		case 6:
			empty = getString(R.string.not_add_interest);
			break;
		case 9:
			empty = getString(R.string.not_consume_record);
			break;
		default:
			break;
		}
		 return empty;
	}
	
	@Override
	protected void setListener() {
		super.setListener();
		//从消费记录进入不显示右上加号图标
		if (type!=9) {
			// Type 9 registers no right-button listener, which matches bindData showing no right
			// icon for it.
			titlebar.setRightButtonClickListener(this);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// The base class handles its own clicks first.
		super.onClick(v);
		switch (v.getId()) {
		case 16:
			// Types up to 3 open the two-tab score pages; higher types open CommonHTMLActivity
			// with the same type number.
			if(type<=3){
				IntegralCommonHTMLActivity.start(getContext(), type);
			}else{
				CommonHTMLActivity.launch(getContext(), type);
			}
			break;

		default:
			break;
		}
	}

}
