/*
 * Lets the user choose impression labels for a friend, shows up to two chosen labels, and sends
 * the chosen IDs to the server. The friend arrives either as an ImpressionFriendItem extra, which
 * onCreate shows at once through updateView, or as a user name, which leads to a profile fetch
 * first. impressionList holds the current selection and is shared by every page adapter built in
 * setupImpressionPages, so updateImpressionViews refreshes all pages as well as the two label
 * slots after a change. While the friend's valid date is above zero the screen is locked: editing
 * views are hidden and a countdown text is shown. Leaving with unsaved changes goes through a
 * confirm dialog in finish.
 */
package net.quameto.guluguluapp.module.friend.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.entity.Response;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.friend.adapter.ImpressionLabelAdapter;
import net.quameto.guluguluapp.module.friend.been.ImpressionFriendItem;
import net.quameto.guluguluapp.module.friend.been.ImpressionItem;
import net.quameto.guluguluapp.module.friend.been.ImpressionItemListResponse;
import net.quameto.guluguluapp.module.friend.been.MeToFriendImpressionResponse;
import net.quameto.guluguluapp.module.friend.utils.ContactActionUtil;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.ui.PointSelectedView;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.ViewPagerFixed;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.faceview.FacePagerAdapter;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;

@SuppressLint("DefaultLocale")
public class AddImpressionActivity extends BaseActivity implements View.OnClickListener {

	private Titlebar titlebar;

	private TextView nameView;
	private TextView titleView;
	private View nothingLayout;
	private View impression1DeleteView;
	private View impressionLayout; // 有印象数据时展示
	private TextView addHintView;
	private View surplusTimeLayout; // 剩余时间布局
	private View lockIcon; // 锁图标
	private TextView surplusTimeView; // 剩余时间的展示TextView
	private View howOftenLayout; // 多久提醒一次布局
	private View impression2DeleteView;
	private View impression2Layout;
	private RoundedImageView avatarView;
	private View surplusHintView;
	private View addedLayout;
	private View impression1Layout;
	private TextView impression1NameView;
	private TextView impression2NameView;

	ViewPager viewPager;

	PointSelectedView pointView;

	/**
	 * Friend being rated, null when only a user name was passed; its validDate decides the locked
	 * state.
	 */
	ImpressionFriendItem friendItem;

	private YesNoDialog exitDialog;

	int gridPaddingTop;
	int rowCount;
	int currentPage;
	/**
	 * Set by removeImpression and cleared on save or on confirmed exit; finish asks for
	 * confirmation only while this is true and the selection is non-empty.
	 */
	boolean modified;

	int selectedIndex;

	List<ImpressionItem> impressions;
	/**
	 * Current selection; every page adapter gets this same list, so a change here shows on all
	 * pages after notifyDataSetChanged.
	 */
	private List<ImpressionItem> impressionList = new ArrayList<ImpressionItem>();
	/**
	 * Reused by every request method here; each one clears it first so keys from an earlier
	 * request do not carry over.
	 */
	private Map<String, String> requestParams = new HashMap<String, String>();
	private List<View> pageViews = new ArrayList<View>();
	private ResponeHandler<Response> saveHandler = new AddImpressionHandler(this);
	private ResponeHandler<MeToFriendImpressionResponse> userInfoHandler = new MeToFriendImpressionHandler(this);
	ResponeHandler<ImpressionItemListResponse> impressionListHandler = new ImpressionItemListHandler(this);

	private String userName;

	/**
	 * Opens the screen for a friend known only by user name; a null name starts nothing.
	 */
	public static void startByUserName(Context context, String name) {
		if (name != null) {
			Intent intent = new Intent(context, AddImpressionActivity.class);
			intent.putExtra("userName", name);
			context.startActivity(intent);
		}
	}

	/**
	 * Opens the screen with a full friend item, which onCreate shows without a profile request; a
	 * null item starts nothing.
	 */
	public static void startByFriendItem(Context context, ImpressionFriendItem item) {
		if (item != null) {
			Intent intent = new Intent(context, AddImpressionActivity.class);
			intent.putExtra("friendItem", item);
			context.startActivity(intent);
		}
	}

	/**
	 * Refreshes every page grid, then the label slots: slot one shows the first name and slot two
	 * shows the second or is hidden, and the title reads, e.g., 印象标签(1/2) for one item. Only the
	 * first two items are shown; null or empty input shows the empty layout instead of the slots.
	 */
	void updateImpressionViews(List<ImpressionItem> items) {
		updateRightButton(items);
		if (pageViews != null && pageViews.size() != 0) {
			for (View view : pageViews) {
				// Each page is cast to GridView, so pageViews may only hold the grids built in
				// setupImpressionPages.
				BaseAdapter adapter = (BaseAdapter) ((GridView) view).getAdapter();
				adapter.notifyDataSetChanged();
			}
		}
		if (items != null && items.size() != 0) {
			howOftenLayout.setVisibility(View.VISIBLE);
			int size = items.size();
			nothingLayout.setVisibility(View.GONE);
			impressionLayout.setVisibility(View.VISIBLE);
			titleView.setText(String.format("印象标签(%d/2)", size));
			impression1NameView.setText(items.get(0).getName());
			if (size == 1) {
				impression2Layout.setVisibility(View.GONE);
			} else {
				impression2Layout.setVisibility(View.VISIBLE);
				impression2NameView.setText(items.get(1).getName());
			}
			// The hint asking for more is shown only when editing is open and a slot is still
			// free.
			if (isLocked() || size == 2) {
				surplusHintView.setVisibility(View.GONE);
			} else {
				surplusHintView.setVisibility(View.VISIBLE);
			}
		} else {
			titleView.setText("印象标签(0/2)");
			nothingLayout.setVisibility(View.VISIBLE);
			impressionLayout.setVisibility(View.GONE);
			howOftenLayout.setVisibility(View.GONE);
		}
	}

	final void showFriendInfo() {
		if (friendItem != null) {
			MultimediaUtil.loadImage(friendItem.getPortraitUrl(), avatarView, R.drawable.quanziyonghu_xiao);
			nameView.setText(friendItem.getNickname());
		}
	}

	/**
	 * While locked the right title-bar button is hidden; otherwise its clickable colour is on only
	 * when at least one label is chosen.
	 */
	private void updateRightButton(List<ImpressionItem> items) {
		if (!isLocked()) {
			boolean enable = items != null && items.size() > 0 ? true : false;
			titlebar.setRightTextButtonClickableTextColor(enable);
		}
		titlebar.getRightTextBnt().setVisibility(isLocked() ? View.GONE : View.VISIBLE);
	}

	/**
	 * Gregorian rule: a year divisible by 4 is leap unless it is divisible by 100, but multiples
	 * of 400 are leap again.
	 */
	public static boolean isLeapYear(int year) {
		return (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
	}

	@SuppressLint("DefaultLocale")
	final void updateView() {
		List<ImpressionItem> items = null;
		int days = 0;
		showFriendInfo();
		if (friendItem != null) {
			items = friendItem.getImpressions();
			days = friendItem.getValidDate();
			addedLayout.setVisibility(View.VISIBLE);
		}
		if (items != null) {
			impressionList.clear();
			impressionList.addAll(items);
		}
		updateImpressionViews(items);
		// Locked mode shows days from validDate, e.g. 5 gives 还有5天才能修改对她的印象 for gender 0, and 他
		// for any other gender.
		if (isLocked()) {
			LoadingDialog.hideLoading();
			lockIcon.setVisibility(View.VISIBLE);
			addHintView.setVisibility(View.GONE);
			impression1DeleteView.setVisibility(View.GONE);
			impression2DeleteView.setVisibility(View.GONE);
			viewPager.setVisibility(View.GONE);
			pointView.setVisibility(View.GONE);
			howOftenLayout.setVisibility(View.GONE);
			surplusTimeLayout.setVisibility(View.VISIBLE);
			String sex;
			if (friendItem != null) {
				sex = friendItem.getGender() == 0 ? "她" : "他";
			} else {
				sex = "ta";
			}
			String format = "还有%d天才能修改对%s的印象";
			String text = String.format(format, days, sex);
			surplusTimeView.setText(text);
		} else {
			addHintView.setVisibility(View.VISIBLE);
			surplusTimeLayout.setVisibility(View.GONE);
			lockIcon.setVisibility(View.GONE);
		}
		// Posted so the measurer runs after the pager has been laid out; a hidden pager is
		// skipped.
		if (viewPager.getVisibility() != View.GONE) {
			viewPager.post(new ImpressionLayoutMeasurer(this));
		}
	}

	/**
	 * Splits the full label catalogue into pages of four columns by rowCount rows. With rowCount 2
	 * a page holds 8, so 19 labels give ceil(19/8) = 3 pages covering indexes 0–8, 8–16 and 16–19,
	 * and only the last page takes the remainder. A null or empty list leaves the current pages
	 * untouched.
	 */
	final void setupImpressionPages(List<ImpressionItem> impressions) {
		if (impressions != null && impressions.size() != 0) {
			pageViews.clear();
			int pageCount = 4 * rowCount;
			int pageSize = (int) Math.ceil((impressions.size() * 1f) / pageCount);
			int fromIndex = 0;
			int toIndex = 0;
			for (int i = 0; i < pageSize; i++) {
				List<ImpressionItem> pageItems;
				if (i != pageSize - 1) {
					toIndex = fromIndex + pageCount;
					pageItems = impressions.subList(fromIndex, toIndex);
				} else {
					pageItems = impressions.subList(fromIndex, impressions.size());
				}
				GridView gridView = new GridView(getContext());
				gridView.setPadding(ScreenUtils.dpToPx(10.0F), gridPaddingTop, ScreenUtils.dpToPx(10.0F), 0);
				// Each adapter shares the selection list and gets its own slice through setItems
				// below, so a choice made on one page is seen by all pages.
				ImpressionLabelAdapter adapter = new ImpressionLabelAdapter(impressionList);
				adapter.setChangeListener(new ImpressionsChangeListener(this));
				gridView.setAdapter(adapter);
				gridView.setNumColumns(4);
				gridView.setVerticalSpacing(ScreenUtils.dpToPx(15.0F));
				gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
				gridView.setCacheColorHint(0);
				gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
				gridView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
				pageViews.add(gridView);
				adapter.setItems(pageItems);
				fromIndex = toIndex;
			}
			// The dot indicator gets the page count and the pager starts on the first page.
			pointView.setPageSize(pageViews.size());
			FacePagerAdapter pagerAdapter = new FacePagerAdapter(pageViews);
			viewPager.setAdapter(pagerAdapter);
			viewPager.setCurrentItem(0);
			viewPager.setOnPageChangeListener(new ViewPagerPageListener(this));
		}
	}

	/**
	 * Locked while the friend item reports days left before the impression may be changed; with no
	 * friend item it is never locked.
	 */
	private boolean isLocked() {
		return friendItem != null && friendItem.getValidDate() > 0;
	}

	/**
	 * Sends the friend's user name and the selected IDs joined by commas, e.g. IDs 3 and 7 give
	 * 3,7, skipping null IDs. Nothing is sent without a friend or a selection; the loading dialog
	 * is shown first and the reply goes to saveHandler.
	 */
	private void saveImpressions() {
		if (friendItem != null && impressionList.size() != 0) {
			LoadingDialog.showLoading(getContext());
			requestParams.clear();
			requestParams.put("friendUserId", friendItem.getUsername());
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < impressionList.size(); i++) {
				String id = impressionList.get(i).getId();
				if (id != null) {
					builder.append(id);
					if (i != impressionList.size() - 1) {
						builder.append(",");
					}
				}
			}
			String impressionId = builder.toString();
			requestParams.put("impressionId", impressionId);
			YoYoClient.startRequestHadId(ApiConfig.setFriendImpressions(), requestParams, saveHandler);
		}
	}

	/**
	 * Day count of the current month in the default calendar, e.g. 30 for a 30-day month.
	 */
	final int getMaxDayOfMonth() {
		return Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Requests impression data for userName with the reply going to userInfoHandler; does nothing
	 * when no user name came in the intent.
	 */
	final void requestFriendInfo() {
		if (userName != null) {
			requestParams.clear();
			requestParams.put("userId", userName);
			YoYoClient.startRequestHadId(ApiConfig.getFriendImpressions(), requestParams, userInfoHandler);
		}
	}

	/**
	 * Loads the label catalogue for the friend's gender, sending 0 when there is no friend item.
	 */
	final void requestImpressions() {
		LoadingDialog.showLoading(getContext());
		requestParams.clear();
		String gender = friendItem == null ? "0" : "" + friendItem.getGender();
		requestParams.put("gender", gender);
		requestParams.put("[isNeedCache]", "1");
		YoYoClient.startRequestHadId(ApiConfig.getImpressions(), requestParams, impressionListHandler);
	}

	/**
	 * Returns 364 or 365 from the current year and month, taking XmppUtils.getCurrentTime() as
	 * epoch milliseconds. Before March, or in any non-leap year, it returns 365 if the current or
	 * next year is leap, else 364; from March on in a leap year it returns 364. For example, June
	 * in the year before a leap year gives 365, and June two years before gives 364.
	 */
	public int getValidDays() {
		// 获得最新的时间
		Date curDate = new Date(XmppUtils.getCurrentTime());
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(curDate);
		int year = calendar.get(Calendar.YEAR);// 当前的年份
		int month = calendar.get(Calendar.MONTH) + 1;// 月份是从0开始的所以这里要+1
		boolean isLeapYear = isLeapYear(year);
		int days = 364;
		if (month <= 2 || !isLeapYear) {
			// Advancing the calendar's year yields the next year to test.
			calendar.set(Calendar.YEAR, ++year);
			int nextYear = calendar.get(Calendar.YEAR);
			if (isLeapYear || isLeapYear(nextYear)) {
				days = 365;
			}
		}
		return days;
	}

	/**
	 * An out-of-range index removes nothing but still marks the screen modified and redraws it.
	 */
	public void removeImpression(int index) {
		if (impressionList.size() > index) {
			impressionList.remove(index);
		}
		modified = true;
		updateImpressionViews(impressionList);
	}

	@Override
	protected void bindData() {
		titlebar.setTitle(R.string.add_impression);
	}

	@Override
	protected void findView() {
		titlebar = (Titlebar) findViewById(R.id.add_impression_titlebar);
		avatarView = (RoundedImageView) findViewById(R.id.add_impression_avatar_iv);
		nameView = (TextView) findViewById(R.id.add_impression_name_tv);
		titleView = (TextView) findViewById(R.id.add_impression_title_tv);
		nothingLayout = findViewById(R.id.add_impression_nothing_layout);
		addedLayout = findViewById(R.id.add_impression_added_layout);
		impressionLayout = findViewById(R.id.add_impression_impression_layout);
		impression1Layout = findViewById(R.id.add_impression_1_layout);
		impression1NameView = (TextView) findViewById(R.id.add_impression_1_name_tv);
		impression1DeleteView = findViewById(R.id.add_impression_1_delete_iv);
		impression2Layout = findViewById(R.id.add_impression_2_layout);
		impression2NameView = (TextView) findViewById(R.id.add_impression_2_name_tv);
		impression2DeleteView = findViewById(R.id.add_impression_2_delete_iv);
		surplusHintView = findViewById(R.id.add_impression_surplus_hint);
		lockIcon = findViewById(R.id.add_impression_lock_icon);
		surplusTimeLayout = findViewById(R.id.add_impression_surplus_time_layout);
		surplusTimeView = (TextView) findViewById(R.id.add_impression_surplus_time_tv);
		howOftenLayout = findViewById(R.id.add_impression_how_often_layout);
		addHintView = (TextView) findViewById(R.id.add_impression_add_hint_tv);
		viewPager = (ViewPagerFixed) findViewById(R.id.add_impression_add_viewPager);
		pointView = (PointSelectedView) findViewById(R.id.add_impression_pointviews);
	}

	@Override
	public void finish() {
		if (modified && impressionList.size() != 0) {
			if (exitDialog == null) {
				exitDialog = new YesNoDialog(this);
				exitDialog.setContent("你还没有完成印象标签选择，是否退出？");
				exitDialog.setYesButton(getString(R.string.affirm), this);
				exitDialog.setNoButton(getString(R.string.cancel), this);
			}
			exitDialog.show();
		} else {
			super.finish();
		}
	}

	@Override
	protected void getIntentData(Intent intent) {
		Bundle extras = intent.getExtras();
		if (extras != null) {
			if (extras.containsKey("friendItem")) {
				friendItem = (ImpressionFriendItem) extras.getSerializable("friendItem");
			}
			if (extras.containsKey("userName")) {
				userName = extras.getString("userName");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case 14: // 标题栏左按钮
			finish();
			break;
		case 17: // 标题栏右按钮(完成)
			saveImpressions();
			// Cleared right after the save request starts, so a later exit closes without asking.
			modified = false;
			break; 
		case R.id.add_impression_1_layout:
			// Label slots act as delete buttons only while unlocked.
			if (!isLocked()) {
				removeImpression(0);
			}
			break;
		case R.id.add_impression_2_layout:
			if (!isLocked()) {
				removeImpression(1);
			}
			break;
		case R.id.txt_dialog_no:
			exitDialog.dismiss();
			break;
		case R.id.txt_dialog_yes:
			// Cleared first so the finish call below goes straight to super.finish.
			modified = false;
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_impression_yoyo);
		// With a friend item the view is filled at once; with only a user name the profile is
		// fetched first under a loading dialog.
		if (friendItem != null) {
			updateView();
		} else if (userName != null) {
			LoadingDialog.showLoading(getContext());
			ContactActionUtil.getPersonalInfo(userName, new ImpressionUserHandler(this));
		}
	}

	@Override
	protected void setListener() {
		titlebar.setLeftButtonClickListener(this);
		// The 完成 button starts hidden; updateRightButton shows it when editing is allowed.
		titlebar.setRightTextButton("完成", this);
		titlebar.getRightTextBnt().setVisibility(View.GONE);
		impression1Layout.setOnClickListener(this);
		impression2Layout.setOnClickListener(this);
	}

}
