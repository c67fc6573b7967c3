/*
 * Drives the first step of creating or editing an activity: it collects the title, start and end
 * times, city, address with a map location, category and poster image. findView binds the views
 * and the host activity, and bindData builds the two date pickers. When the arguments carry the
 * edit flag, bindData also loads the serialized response into the form, and setListener wires the
 * clicks and text watchers. Text edits and the setters call updateNextButtonState, which recolours
 * the next button. The next click checks each field in turn, writes the form into the host
 * activity's shared detail bean, marks changed fields when editing, and switches to page 1.
 */
package net.quameto.guluguluapp.module.huodong.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.module.common.LocationActivity;
import net.quameto.guluguluapp.module.huodong.activity.CategoryListActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongCreateActivity;
import net.quameto.guluguluapp.module.huodong.bean.HuodongDetailBean;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.MaxByteLengthEditText;
import net.quameto.guluguluapp.ui.areaOrDatePicker.DateDialog;
import net.quameto.guluguluapp.ui.areaOrDatePicker.DateDialog.DateDialogType;
import net.quameto.guluguluapp.ui.citychoose.PlaceChooseActivity;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DateUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ToastUtil;

/**
 * 第一步创建活动
 */
public class CreateStepOneFragment extends BaseFragment implements TextWatcher, View.OnClickListener  {

	/**
	 * Kept so setCity can look the city button up again if that field is still null.
	 */
	private View rootView;
	/**
	 * Host activity, cast in findView; its detail bean is shared with the later step and written
	 * by most setters here.
	 */
	private HuodongCreateActivity activity;
	private MaxByteLengthEditText titleEdit;
	TextView startTimeBtn,endTimeBtn;
	private TextView categoryBtn;
	private Button cityBtn;
	private MaxByteLengthEditText addressEdit;
	private ImageView locateImage;//返回选择地址界面
	private TextView  addText;
	PostRoundedImageView addImage;
	private Button nextBtn;
	/**
	 * Built once in bindData; onClick resets their dates and ranges before each show, so a range
	 * never carries over from an earlier click.
	 */
	DateDialog startTimeDialog, endTimeDialog;
	BottomDialog imageChooseDialog;
	private RelativeLayout startTimeLayout,endTimeLayout,categoryLayout,cityLayout;
	/**
	 * Sent to the map picker as the "x" and "y" extras when the locate image is clicked.
	 */
	private double locationX, locationY;

	private HuodongDetailBean detailBean;
	boolean modifyFlag = false;//是否为编辑
	/**
	 * When nonzero, onClick uses this instead of XmppUtils.getCurrentTime() as the base for both
	 * picker ranges.
	 */
	long systemTime = 0;//从编辑页面过来创建页面的活动系统时间
	HuodongByIdRespone currentResponse;//编辑页面传过的活动

	private void initStartTimePicker() {
		startTimeDialog = new DateDialog(getActivity());
		startTimeDialog.setType(DateDialogType.All);
		startTimeDialog.setPositiveListener(new DatePickConfirmListener(this));
	}

	private void initEndTimePicker() {
		endTimeDialog = new DateDialog(getActivity());
		endTimeDialog.setType(DateDialogType.All);
		endTimeDialog.setPositiveListener(new TimePickConfirmListener(this));
	}

	/**
	 * Created lazily on the first tap and then reused, so the item list is loaded from resources
	 * only once.
	 */
	private void showImageChooser() {
		if (imageChooseDialog == null) {
			imageChooseDialog = new BottomDialog(getActivity());
			imageChooseDialog.setOnItemClickListener(new PhotoSourceItemClickListener(this));
			imageChooseDialog.setItems(getResources().getStringArray(R.array.choose_image));
		}
		imageChooseDialog.show();
	}

	/**
	 * Times in milliseconds, where 0 means not chosen yet; isFormComplete and the next-button
	 * checks test for that 0.
	 */
	long startTime = 0, endTime = 0;
	private void saveFormToActivity() {
		activity.getDetail().setTitle(titleEdit.getText().toString().trim());
		activity.getDetail().setStarttime(String.valueOf(startTime));
		// refreshStepTwo runs after the start time, end time and address are stored,
		// so step two sees the new values.
		activity.getDetail().setEndtime(String.valueOf(endTime));
		activity.getDetail().setAddress(addressEdit.getText().toString().trim());
		activity.refreshStepTwo();
	}

	/**
	 * Only checks for presence; the length and pattern limits are applied afterwards by
	 * updateNextButtonState and again in onClick.
	 */
	private boolean isFormComplete() {

		return !TextUtils.isEmpty(titleEdit.getText())
				&& startTime!=0
				&& endTime!=0
				&& !TextUtils.isEmpty(cityBtn.getText().toString().trim())
				&& !TextUtils.isEmpty(addressEdit.getText().toString().trim())
				&& !TextUtils.isEmpty(activity.getDetail().getPosterurl());
	}

	/**
	 * Compares the trimmed form against the response loaded for editing; detailBean is the same
	 * object as activity.getDetail(), set in bindData. For example, a title of " Hike " against an
	 * original "Hike" is not flagged, and the city-or-address flag is computed from the address
	 * text alone.
	 */
	private void updateModifiedFlags() {
		String newTitleTrim = titleEdit.getText().toString().trim();
		String addTrim = addressEdit.getText().toString().trim();
		detailBean.setTitleModified(!newTitleTrim.equals(currentResponse.getTitle()));
        detailBean.setStartTimeModified(startTime != currentResponse.getStartTime());
        detailBean.setEndTimeModified(endTime != currentResponse.getEndTime());
        detailBean.setCityOrAddressModified(!addTrim.equals(currentResponse.getAddress()));
	}

	/* 编辑活动数据 */
	public void showModifyData(){
		// Needs findView to have run and currentResponse to be set; setCity, setPosterImage and
		// setAddressLocation also write their values into the detail bean.
		activity.getDetail().setId(currentResponse.getId());
		activity.getDetail().setCircleid(currentResponse.getCircleId());
		activity.getDetail().setActivityLabel(currentResponse.getActivityLabel());
		titleEdit.setText(currentResponse.getTitle());
		startTime = currentResponse.getStartTime();
		startTimeBtn.setText(DateUtils.formatChineseDateTime(startTime));
		endTime = currentResponse.getEndTime();
		endTimeBtn.setText(DateUtils.formatChineseDateTime(endTime));
		setCity(currentResponse.getCity());
		addressEdit.setText(currentResponse.getAddress());
		setPosterImage(currentResponse.getPosterUrl());
		setAddressLocation(currentResponse.getAddressLocationX(),currentResponse.getAddressLocationY());
		categoryBtn.setText(currentResponse.getActivityLabel());
	}

	/**
	 * 设置所选地址的选中状态
	 * @param locationX x坐标
	 * @param locationY y坐标
	 */
	public void setAddressLocation(double locationX, double locationY) {
		// The held map icon needs both coordinates nonzero, so (0, 31.2) shows the plain icon;
		// both values are stored in the bean either way.
		if(locationX != 0 && locationY != 0) {
			locateImage.setImageResource(R.drawable.huodong_ditu_hold);
		}else {
			locateImage.setImageResource(R.drawable.huodong_ditu);
		}
		activity.getDetail().setAddresslocationx(locationX);
		activity.getDetail().setAddresslocationy(locationY);

	}

	public void setPosterImage(String url) {
		// Swaps the add-poster text for the image view, and the image shows the fallback drawable
		// until the load finishes.
		addText.setVisibility(View.GONE);
		addImage.setVisibility(View.VISIBLE);
		MultimediaUtil.loadImage(url, addImage, R.drawable.quanziyonghu_xiao9, imageLoadingListener);
		activity.setPosterUrl(url);
		updateNextButtonState();
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateNextButtonState();
	}



	public void updateNextButtonState() {
		// Changes only the button's look; the button stays clickable, so onClick repeats every
		// check. A complete form whose title has a display length of 4 still gets the grey hint
		// colour.
		boolean isValidated = false;
		if(isFormComplete()) {
			int titleLength = ContentTextUtils.getDisplayLength((CharSequence) titleEdit.getText().toString().trim());
			int addressLength = ContentTextUtils.getDisplayLength((CharSequence) addressEdit.getText().toString().trim());

			titleMatcher = titlePattern.matcher(titleEdit.getText().toString().trim());
			if (titleLength >= minTitleLength && titleMatcher.matches()
					&& addressLength >= minAddressLength) {
				isValidated = true;
			}
		}

		if(isValidated) {
			nextBtn.setBackgroundResource(R.drawable.orange_btn_selector_xml);
		}else {
			nextBtn.setBackgroundColor(getResources().getColor(R.color.hint));
		}
	}

	public void setCity(String text) {
		try {
			// Re-finds the button through rootView when needed; any exception, such as rootView
			// still being null, is swallowed, and the city is then neither shown nor stored.
			if(cityBtn == null) {
				cityBtn = (Button)rootView.findViewById(R.id.huodong_city_btn);
			}
			cityBtn.setText(text);
			activity.getDetail().setCity(text);
			updateNextButtonState();
		}catch(Exception e) {

		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}
	@Override
	protected void bindData() {
		super.bindData();
		DebugLogcat.logDebug("1 binddata");

		// Uses the views bound in findView, so findView must run before this.
		startTimeBtn.setHint(R.string.choose_huodong_starttime);
		endTimeBtn.setHint(R.string.choose_huodong_endtime);
		cityBtn.setHint(R.string.choose_huodong_city);
		cityBtn.setGravity(Gravity.RIGHT);

		detailBean = activity.getDetail();
		initStartTimePicker();
		initEndTimePicker();

		/* 是否编辑活动 */
		Bundle bundle = getArguments();
		// Without arguments, modifyFlag stays false and systemTime stays 0, so the form opens
		// empty in create mode.
		if (bundle != null) {
			modifyFlag = bundle.getBoolean("modifyFlag");
			systemTime = bundle.getLong("systime");
		}
		if(modifyFlag){//编辑活动设置的值
			// modifyFlag can only be true when the bundle was present, so getArguments() here is
			// non-null.
			currentResponse = (HuodongByIdRespone) getArguments().getSerializable("currentRSP");
			showModifyData();
		}
	}

	@Override
	protected void findView(View rootView) {
		super.findView(rootView);

		// Throws ClassCastException if the fragment is hosted by any other activity.
		activity = (HuodongCreateActivity)getActivity();
		nextBtn = (Button)rootView.findViewById(R.id.huodong_create_next);
		titleEdit = (MaxByteLengthEditText)rootView.findViewById(R.id.huodong_title_edit);
		// Byte limits come from the constants declared further down: 26 for the title and 60 for
		// the address.
		titleEdit.setMaxByteLength(maxTitleBytes);
		startTimeBtn = (TextView)rootView.findViewById(R.id.huodong_begin_time_btn);
		endTimeBtn = (TextView)rootView.findViewById(R.id.huodong_end_time_btn);
		categoryBtn = (TextView)rootView.findViewById(R.id.huodong_cat_btn);
		cityBtn = (Button)rootView.findViewById(R.id.huodong_city_btn);
		addressEdit = (MaxByteLengthEditText)rootView.findViewById(R.id.huodong_locate_edit);
		addressEdit.setMaxByteLength(maxAddressBytes);
		locateImage= (ImageView)rootView.findViewById(R.id.locate_image);
		addText = (TextView)rootView.findViewById(R.id.huodong_add_text);
		addImage = (PostRoundedImageView) rootView.findViewById(R.id.huodong_add_image);
		addImage.setScaleType(ImageView.ScaleType.CENTER);
		startTimeLayout = (RelativeLayout)rootView.findViewById(R.id.huodong_start_time_layout);
		endTimeLayout = (RelativeLayout)rootView.findViewById(R.id.huodong_end_layout);
		categoryLayout = (RelativeLayout)rootView.findViewById(R.id.huodong_cat_layout);
		cityLayout = (RelativeLayout) rootView.findViewById(R.id.huodong_city_layout);
		this.rootView = rootView;

	}

	/**
	 * With oneHourMillis = 3,600,000, maxEndOffsetMillis is 5,356,800,000 and maxStartOffsetMillis
	 * is 8,640,000,000. Both exceed the int range, which works only because the long fields are
	 * multiplied first.
	 */
	private long oneMinuteMillis = 1 * 60 * 1000;
	private long thirtyMinutesMillis = 30 * oneMinuteMillis;
	private long oneHourMillis = 60 * oneMinuteMillis;

	// 62 days
	private long maxEndOffsetMillis = oneHourMillis * 24 * (31 + 31);

	// 100 days
	private long maxStartOffsetMillis = oneHourMillis * 24 * 100;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Request code 2 is the category list started in onClick. Every other request with an OK
		// result is treated as a location result, including the map picker started with code
		// 1.
		if(requestCode == 2 && intent != null) {
			String label = intent.getStringExtra("typeName");
			String labelId = intent.getStringExtra("typeId");
			categoryBtn.setText(label);
			activity.getDetail().setActivityLabel(label);
			activity.getDetail().setActivityLabelId(labelId);
		}else if(resultCode == Activity.RESULT_OK && intent != null) {
			String address = intent.getStringExtra("locate_address");
			// Missing coordinates default to 0, which makes setAddressLocation show the plain map
			// icon.
			double x = intent.getDoubleExtra("addresslocationx", 0);
			double y = intent.getDoubleExtra("addresslocationy", 0);
			setAddressLocation(x,y);
			// An empty returned address keeps whatever the user had typed.
			if(!TextUtils.isEmpty(address)) {
				addressEdit.setText(address);
			}
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * 30 × 24 × 3,600,000 = 2,592,000,000 ms.
	 */
	long oneMonthMillis = 30 * 24 * oneHourMillis;//30天时间算一个月

	@Override
	public void onClick(View v) {
		long time = 0;
		if (systemTime != 0) {//编辑活动则使用服务器过来的系统时间
			time = systemTime;
		} else {
			time = XmppUtils.getCurrentTime();
		}
		/**
		 * 活动开始时间的选择范围：以当前时间为基准，开始时间在当前时间2个小时后到100天内<br>
		 * 结束时间的选择范围：以开始时间为基准，到开始时间后62天内
		 */
		switch (v.getId()) {
		case R.id.huodong_start_time_layout: {
			// For a base time T the earliest start is T + 7,200,000 ms; in create mode, a first
			// open preselects one minute after that.
			long startLowerLimit = time + 2 * oneHourMillis;
			if (!modifyFlag) {//创建活动
				if (startTime == 0) {
					startTimeDialog.setDate(new Date(startLowerLimit + oneMinuteMillis));
				} else {
					startTimeDialog.setDate(new Date(startTime));
				}
				// start limit: +2 hours.
				startTimeDialog.setTimeRange(startLowerLimit,time +maxStartOffsetMillis);
			}else{//编辑活动
				startTimeDialog.setDate(new Date(startTime));
				// A status below 2 keeps the two-hour lower bound; any other status allows a start
				// 30 minutes after the base time.
				if(currentResponse.getStatus() < 2){
					// start limit: +2 hours.
					startTimeDialog.setTimeRange(startLowerLimit,time +maxStartOffsetMillis);
				} else {
					// start limit: +30 minutes.
					startTimeDialog.setTimeRange(time + thirtyMinutesMillis, time + maxStartOffsetMillis);
				}
			}
			// Shows the current start again instead of a date at or after an end that is no longer
			// later than it.
			if(endTime != 0 && endTime <= startTime){
				startTimeDialog.setDate(new Date(startTime));
			}
			startTimeDialog.show();
			break;
		}
		case R.id.huodong_end_layout: {
			long startTimeTemp;
			// With no start chosen, the end picker assumes a start two hours after the base time
			// for both its default date and its range.
			if (startTime == 0) {
				    //默认时间设为当前时间后两个小时
					startTimeTemp = time + 2 * oneHourMillis;
			} else {
					startTimeTemp = startTime;
			}
			if (endTime == 0) {
				endTimeDialog.setDate(new Date(startTimeTemp + oneMinuteMillis));
			} else if (endTime < startTime) {
				endTimeDialog.setDate(new Date(startTime + oneMinuteMillis));
			} else if(endTime != 0){
				endTimeDialog.setDate(new Date(endTime));
			}
			// The upper bound uses startTimeTemp, so when no start is chosen yet the end picker's
			// maximum is 62 days after the assumed start.
			endTimeDialog.setTimeRange(startTimeTemp,startTimeTemp + maxEndOffsetMillis);
			endTimeDialog.show();
			break;
		}
		case R.id.huodong_cat_layout:
			// Request code 2 matches the category branch in onActivityResult, which reads the
			// "typeName" and "typeId" extras.
			CategoryListActivity.start(getActivity(), "活动标签", 2);
			break;
		case R.id.huodong_city_layout:
		case R.id.huodong_city_btn:
			PlaceChooseActivity.startForLocal(getActivity(), true);
			break;
		case R.id.locate_image:
			Intent intent = new Intent(getActivity(), LocationActivity.class);
			intent.putExtra("search_flag", true);
			intent.putExtra("x", locationX);
			intent.putExtra("y", locationY);
			// Request code 1 has no branch of its own; an OK result falls into the location branch
			// of onActivityResult.
			startActivityForResult(intent,1);
			break;
		case R.id.huodong_add_text:
		case R.id.huodong_add_image:
			showImageChooser();
			break;
		case R.id.huodong_create_next:
			// Checks run in a fixed order and each failure shows a toast and returns;
			// minTitleLength/2 puts 3 into the message.
			if(ContentTextUtils.getDisplayLength((CharSequence) titleEdit.getText().toString().trim()) < minTitleLength) {
				ToastUtil.showToast(String.format(getString(R.string.huodong_title_min),minTitleLength/2));
				return;
			}
			/* 活动title限制 */
			titleMatcher = titlePattern.matcher(titleEdit.getText().toString().trim());
			if(!titleMatcher.matches()){
				ToastUtil.showToast(R.string.huodong_title_illage);
				return;
			}
			if(startTime == 0){
				ToastUtil.showToast(R.string.choose_huodong_starttime);
				return;
			}

			if(endTime == 0) {
				ToastUtil.showToast(R.string.choose_huodong_endtime);
				return;
			}

			// Equal start and end times are rejected, not only an end before the start.
			if(startTime >= endTime) {
				ToastUtil.showToast(R.string.huodong_endtime_after_starttime);
				return;
			}
			if(TextUtils.isEmpty(cityBtn.getText().toString().trim())) {
				ToastUtil.showToast(R.string.choose_huodong_city);
				return;
			}
			if(ContentTextUtils.getDisplayLength((CharSequence) addressEdit.getText().toString().trim()) < minAddressLength) {
				ToastUtil.showToast(String.format(getString(R.string.huodong_address_min),minAddressLength/2));
				return;
			}
			if(TextUtils.isEmpty(activity.getDetail().getPosterurl())) {
				ToastUtil.showToast(R.string.choose_huodong_haibao);
				return;
			}
			// The form is saved before the modified flags are computed and before switching to
			// page 1, so step two receives the new values.
			saveFormToActivity();
			if (modifyFlag) {
				updateModifiedFlags();
			}
			activity.switchPage(1);
			break;
		default:
			break;
		}
	}

	/**
	 * 活动title限制
	 */

	private final int minTitleLength = 6;  //最少3个字
	private final int maxTitleBytes = 26;
	private final int minAddressLength = 6; //最少3个字
	private final int maxAddressBytes = 60; //60个字节
	/**
	 * Inside the class, '^' is not first, so it is literal; the title may contain only
	 * punctuation, whitespace, ASCII letters, digits, CJK characters U+4E00–U+9FA5 and the listed
	 * symbols, and any other character fails the match.
	 */
	private String titlePatternText = "^[\\p{Punct}\\s$￥~·`|" + "^A-Za-z0-9\u4E00-\u9FA5]+$";
	/**
	 * Rebuilt from titlePattern on every check, in both updateNextButtonState and onClick.
	 */
	private Matcher titleMatcher;
	private Pattern titlePattern = Pattern.compile(titlePatternText);


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		DebugLogcat.logDebug("1 create");
		// attachToRoot is false, so the fragment machinery adds the view to its container.
		return inflater.inflate(R.layout.activity_create_step_one_yoyo, container,false);
	}


	/**
	 * 活动封面的下载监听
	 */
	private ImageLoadingListener imageLoadingListener = new CoverImageLoadingListener(this);

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}

	@Override
	protected void setListener() {
		super.setListener();

		// The city button and its row both open the place chooser, and both text fields recheck
		// the next button after every edit through afterTextChanged.
		cityBtn.setOnClickListener(this);
		locateImage.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		startTimeLayout.setOnClickListener(this);
		endTimeLayout.setOnClickListener(this);
		categoryLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		addImage.setOnClickListener(this);
		addText.setOnClickListener(this);
		titleEdit.addTextChangedListener(this);
		addressEdit.addTextChangedListener(this);
	}
}
