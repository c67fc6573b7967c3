/*
 * Shows one activity's detail screen with three tabs backed by fragments: detail, discussion and
 * members. Static entry points either start this screen directly with extras or first send a
 * permission request through a handler that holds the id, tab and origin flags. The screen keeps
 * the activity and circle ids, the loaded HuodongByIdRespone and the manager and membership flags;
 * tab events, the share flow and the title bar's chat button all read these. A receiver registered
 * in setListener and removed in onDestroy handles three broadcasts. onActivityResult routes picker
 * results to the fragments or to the share screen.
 */
package net.quameto.guluguluapp.module.huodong.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseActivity;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.activity.Send_ActivityShareActivity;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.huodong.fragment.HuodongDetailFragment;
import net.quameto.guluguluapp.module.huodong.fragment.HuodongDiscuessFragment;
import net.quameto.guluguluapp.module.huodong.fragment.HuodongMembersFragment;
import net.quameto.guluguluapp.module.huodong.response.HuodongByIdRespone;
import net.quameto.guluguluapp.module.video.NetworkVideoItemModel;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuDialog;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.ui.tabpager.OnTabPageSelectedListener;
import net.quameto.guluguluapp.ui.tabpager.TabPagerView;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/**
 * @Description: 活动详情
 */
public class HuodongDetailActivity extends BaseActivity {
	Titlebar titleBar; // 标题栏
	TabPagerView tabPager; // 活动详情的tab bar

	private List<Fragment> fragments;

	// 活动详情
	HuodongDetailFragment detailFragment; // 活动详情
	// 参加成员
	HuodongMembersFragment membersFragment; // 参加成员
	// 话题
	HuodongDiscuessFragment discussFragment;
	// 分享对话框
	BottomDialog imageChooserDialog;
	// 筛选
	BottomMenuDialog filterMenu;
	/**
	 * Built once, on the first call to initMemberFilterItems, and reused after that.
	 */
	private List<BottomMenuItem> filterItems; // 筛选tab的数据
	/**
	 * Refilled with every entry of filterItems each time the filter menu opens.
	 */
	private List<BottomMenuItem> selectedFilterItems;
	// 传入的参数
	int passedParam;
	// 活动详情实体类
	HuodongByIdRespone huodongResponse; // 从服务器获取的数据
	String circleId; // 圈子id
	String huodongId; // 活动id

	// 是否是管理员和创建者
	// true时，表示是管理员或者创建者
	public boolean isManager = false;
	/**
	 * Tab to show once details load; bindDetailResponse may change it to 1.
	 */
	private int tabIndex = 0; // tab index
	// 是否加入了该圈
	public boolean isCircleJoined = false;

	/**
	 * Passed unchanged to the discussion fragment's arguments.
	 */
	private int memberType; // 成员状态 0.待审核，1.已加入，2.邀请审核，.3黑名单
	int circleType = 0;

	private boolean isFromChat = false;

	private boolean isFromMe = false;

	/**
	 * Holds the isNeedCache argument of the latest requestDetail call.
	 */
	boolean needCache;

	// 申请私密圈时是否已选择加入私密圈
	boolean isApplyJoinPrivateCircle;

	/**
	 * Created with the instance, so the register call in setListener and the unregister call in
	 * onDestroy act on the same object.
	 */
	public UpdateReceiver updateReceiver = new DetailUpdateReceiver(this);

	/**
	 * 跳到活动详情页面
	 * 
	 * @param context
	 * @param huodongId
	 *            活动id
	 * @param memberType
	 *            活动成员类型
	 * @param circleId
	 *            圈子id
	 */
	public static void launch(Context context, int memberType, String circleId, String huodongId,
			boolean isApplyJoinPrivateCircle) {
		// Starts the detail screen on tab 0 straight away, without the permission request that
		// openDetailWithFlags sends.
		Intent intent = new Intent(context, HuodongDetailActivity.class);
		intent.putExtra("huodong_id", huodongId);
		intent.putExtra("tab_index", 0);
		intent.putExtra("circleId", circleId);
		intent.putExtra("memberType", memberType);
		intent.putExtra("isApplyJoinPrivateCircle", isApplyJoinPrivateCircle);
		context.startActivity(intent);
	}

	/**
	 * 按活动id打开活动详情
	 */
	public static void launchById(Context context, String activityId) {
		// Plain entry with every flag false and tab 0.
		openDetailWithFlags(context, activityId, false, false, false, 0, false);
	}

	/**
	 * 打开活动详情入口
	 * 
	 * @param context
	 * @param huodongId
	 * @param isManager
	 *            是否是管理员
	 * @param isFromChat
	 *            是否是从聊天界面进入的
	 * @param isFromMe
	 *            我的模块
	 * @param tabIndex
	 *            打开活动详情界面之后的tab位置
	 */
	public static void openDetail(final Context context, final String huodongId, final boolean isManager,
			final boolean isFromChat, final boolean isFromMe, final int tabIndex) {
		openDetailWithFlags(context, huodongId, isManager, isFromChat, isFromMe, tabIndex, false);
	}
	/**
	 * 打开活动详情入口
	 * 
	 * @param context
	 * @param huodongId
	 * @param isManager
	 *            是否是管理员
	 * @param isFromChat
	 *            是否是从聊天界面进入的
	 * @param isFromMe
	 *            我的模块
	 * @param tabIndex
	 *            打开活动详情界面之后的tab位置
	 * @param isNewTask
	 *            是否是新的任务
	 */
	public static void openDetailWithFlags(final Context context, final String huodongId, final boolean isManager,
			final boolean isFromChat, final boolean isFromMe, final int tabIndex, boolean isNewTask) {
		// The loading dialog is shown before the request, and the handler is built with every
		// launch parameter, including isNewTask.
		LoadingDialog.showLoading(context); // 显示进度提示框
		AuthorityResponseHandler handler = new AuthorityResponseHandler(context, isManager, huodongId, tabIndex,
				isFromChat, isFromMe, isNewTask);
		Map<String, String> params = new HashMap<String, String>();
		String auType = null; // 3.活动成员,4.活动管理人员,5.活动待审核,6.邀请审核
		// Managers ask as type 4. Other callers ask as type 3 on tab 0 and as type 6 on any other
		// tab, so a non-manager opening tab 2 sends 6.
		if (isManager) { // 如果是管理员
			auType = "4";
		} else if (tabIndex == 0) {
			auType = "3";
		} else {
			auType = "6";
		}
		params.put("type", auType); // 3.活动成员,4.活动管理人员,5.活动待审核,6.邀请审核
		params.put("objectId", huodongId);
		YoYoClient.startRequestHadId(ApiConfig.processForward(), params, handler);
	}

	/**
	 * 
	 * @param context
	 * @param huodongId
	 * @param isFromChat
	 *            是否是从聊天界面进入的
	 * @param flags
	 * @param circleId
	 * @param userId
	 *            邀请加入活动时邀请人id
	 */
	public static void requestHuodongById(final Context context, final String huodongId, final  boolean isFromChat, 
			final int flags, final String circleId, String userId) {
		// Sends type 18 for the QR code entry; the handler gets the activity id and the inviting
		// user id.
		LoadingDialog.showLoading(context);
		QrJoinAuthorityHandler handler = new QrJoinAuthorityHandler(context, huodongId, userId);
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "18"); // 18 二维码
		params.put("objectId", huodongId);
		YoYoClient.startRequestHadId(ApiConfig.processForward(), params, handler);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_huodong_detail_yoyo);
	}

	/**
	 * Missing extras fall back to null, 0 or false.
	 */
	@Override
	protected void getIntentData(Intent intent) {
		circleId = intent.getStringExtra("circleId");
		huodongId = intent.getStringExtra("huodong_id");
		memberType = intent.getIntExtra("memberType", 0);
		tabIndex = intent.getIntExtra("tab_index", 0);
		isFromChat = intent.getBooleanExtra("isFromChat", false);
		isFromMe = intent.getBooleanExtra("isFromMe", false);
		isApplyJoinPrivateCircle = intent.getBooleanExtra("isApplyJoinPrivateCircle", false);
	}

	@Override
	protected void findView() {
		titleBar = (Titlebar) findViewById(R.id.huodong_detail_title_bar);
		tabPager = (TabPagerView) findViewById(R.id.huodong_detail_container);
	}

	@Override
	protected void setListener() {
		// These three actions are delivered to updateReceiver, which stays registered until
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("people2detail_and_members");
		filter.addAction("resign_huodong_manager");
		filter.addAction("exit_huodong");
		registerReceiver(updateReceiver, filter);

		tabPager.setOnTabPageChangeListener(tabPageListener);
		titleBar.setLeftImage(R.drawable.titlebar_back_bnt_selector);
		titleBar.setLeftButtonClickListener(new DetailBackClickListener(this));
	}

	// 活动详情TabPage切换事件监听器
	OnTabPageSelectedListener tabPageListener = new HuodongTabPageListener(this);
	
	@Override
	protected void bindData() {		
		// The order of the tab titles has to match the fragment order in initFragments: detail,
		// discussion, members.
		String[] tabs = getResources().getStringArray(R.array.huodong_detail_array);
		List<String> tabItems = Arrays.asList(tabs);
		tabPager.showTabs(R.color.grayf7, R.color.bg_red_normal_color, tabItems);// 显示tab
		initFragments();
		// Must come after initFragments, which is where detailFragment is created.
		detailFragment.setRefreshCallback(new DetailTabRefreshListener(this));
	}

	// 初始化3个Fragment
	private void initFragments() {
		// Only the discussion fragment gets the circle, activity, member type, circle type and
		// private-circle flags; the detail fragment gets just the circle id, and the members
		// fragment gets no arguments.
		detailFragment = new HuodongDetailFragment();		
		discussFragment = new HuodongDiscuessFragment();
		membersFragment = new HuodongMembersFragment();
		Bundle discussArgs = new Bundle();	
		discussArgs.putString("circleId", circleId);
		discussArgs.putString("activityId", huodongId);
		discussArgs.putInt("memberType", memberType);
		discussArgs.putInt("circleType", circleType);
		discussArgs.putBoolean("isApplyJoinPrivateCircle", isApplyJoinPrivateCircle);
		discussFragment.setArguments(discussArgs);		

		Bundle detailArgs = new Bundle();
		detailArgs.putString("circleId", circleId);
		detailFragment.setArguments(detailArgs);

		// List order sets the tab index: 0 is detail, 1 discussion and 2 members, which
		// bindDetailResponse and sendTabEventCode rely on.
		fragments = new ArrayList<Fragment>();
		fragments.add(detailFragment);
		fragments.add(discussFragment);
		fragments.add(membersFragment);
		tabPager.setFragments(getSupportFragmentManager(), fragments);
	}

	/**
	 * Without the call to super, the framework writes no view or fragment state into outState.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(updateReceiver);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Only the activity id is read again from the new intent. Circle id, tab and flags keep
		// their earlier values, and details reload with isNeedCache false.
		huodongId = intent.getStringExtra("huodong_id");
		requestDetail(false, huodongId); // 获取活动详情信息
	}

	// keys for passing variable to ShareActivity.
	void startShareActivity(String dataKey, Serializable value) {
		// Opens the share composer for this activity with one payload stored under dataKey.
		// huodongResponse must already be loaded, because the circle id is read from it.
		Intent intent = new Intent(this, Send_ActivityShareActivity.class);
		intent.putExtra("type", "sav");
		intent.putExtra("parent_id", huodongId);
		intent.putExtra("circleId", huodongResponse.getCircleId());
		intent.putExtra("module", 21);
		intent.putExtra(dataKey, value);
		startActivityForResult(intent, 0);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both fragments see every result first, whatever its request code.
		detailFragment.onActivityResult(requestCode, resultCode, data);
		if (discussFragment != null) {
			discussFragment.onActivityResult(requestCode, resultCode, data);
		}
		// For request 200 with any non-cancelled result, the image URI is read back from
		// MultimediaUtil; a missing URI or path ends here with nothing shared.
		if (requestCode == 200 && resultCode != RESULT_CANCELED) {
			Uri uri = MultimediaUtil.getUri();
			if (uri == null || uri.getPath() == null) {
				return;
			}
			// Unlike startShareActivity, this share intent carries no circleId.
			Intent intent = new Intent(this, Send_ActivityShareActivity.class);
			intent.putExtra("type", "sav");
			intent.putExtra("parent_id", huodongId);
			intent.putExtra("module", 21);
			intent.putExtra(CircleConstants.selectedImageKey(), uri.getPath());
			startActivityForResult(intent, 0);
		} else if (data == null) {
			return;
		} else {
			switch (resultCode) {
			// A result of 8 with a circleId marks the discussion tab as Member when isMember is
			// set. Otherwise it updates the join-request flag, keeping the current flag if the
			// extra is absent.
			case 8:
				if (data.getStringExtra("circleId") != null) {
					boolean isMember = data.getBooleanExtra("isMember", false);
					if (isMember) {
						discussFragment.setMemberType(YoYoEnum.CircleMemberType.Member.value);
					} else {
						discussFragment.setApplyJoinPrivateCircle(data.getBooleanExtra("isApplyJoinCircle", discussFragment.isApplyJoinPrivateCircle()));
					}
				}
				break;
			case 10001:
				// 10001 returns a list of local images, shared only when the list is non-empty.
				ArrayList localImgs = (ArrayList) data
						.getSerializableExtra(CircleConstants.selectedImagesKey());
				if (localImgs != null && localImgs.size() != 0) {// 多图
					startShareActivity(CircleConstants.selectedImagesKey(), localImgs);
				}
				break;
			case 10002:
				// 10002 returns one network video, shared when present.
				NetworkVideoItemModel video = (NetworkVideoItemModel) data
						.getSerializableExtra(CircleConstants.selectedVideoKey());
				if (video != null) { // 视频
					startShareActivity(CircleConstants.selectedVideoKey(), video);
				}
				break;
			default:
				break;
			}
		}
	}

	final void showImageChooser() {
		// The dialog and its item texts are built on first use and reused afterwards.
		if (imageChooserDialog == null) {
			imageChooserDialog = new BottomDialog(this);
			imageChooserDialog.setOnItemClickListener(new ShareItemClickListener(this));
			String[] item = getResources().getStringArray(R.array.choose_dongtai_image);
			imageChooserDialog.setItems(item);
		}
		imageChooserDialog.show();
	}

	// 获取活动详情的筛选列表 ,
	// 注意，这里没有synchronized修饰，因此应当不在多线程中调用
	private void initMemberFilterItems() {
		// Five icons are paired with filter texts 1 to 5, skipping the array's first entry, so
		// item 0 gets filters[1]. The array therefore needs at least six entries, and each item's
		// filter type is looked up by the icon index i.
		if (filterItems == null) {
			filterItems = new ArrayList<BottomMenuItem>();
			String[] filters = getResources().getStringArray(R.array.huodong_member_filter_array);
			int[] images = new int[] { R.drawable.quanzi_meinv, R.drawable.quanzi_shuaige,
					R.drawable.quanzi_zhaohaoyou, R.drawable.quanzi_fujin, R.drawable.quanzi_tongcheng };
			for (int i = 0; i < images.length; i++) {
				BottomMenuItem item = new BottomMenuItem();
				item.setText(filters[i + 1]);
				item.setIconRes(images[i]);
				item.setMemberFilterType(YoYoEnum.MemberFilterBroswerType.MemberFilterBroswerTypeEnum(i));
				filterItems.add(item);
			}

		}
	}

	// 每次都要选择全部成员
	private void refreshSelectedFilterItems() {
		// Every call starts again with all items selected, so a choice made earlier never carries
		// into the next opening.
		if (selectedFilterItems == null) {
			selectedFilterItems = new ArrayList<BottomMenuItem>();
		}
		selectedFilterItems.clear();
		for (int i = 0; i < filterItems.size(); i++) {
			selectedFilterItems.add(filterItems.get(i));
		}
	}

	/***
	 * 启动活动详情筛选菜单
	 */
	final void showMemberFilterMenu() {
		// Order matters: filterItems must exist before refreshSelectedFilterItems copies it.
		initMemberFilterItems();
		refreshSelectedFilterItems();
		// Listeners and data are set only on first creation; later openings pass the refreshed
		// list to updateItems.
		if (filterMenu == null) {
			filterMenu = new BottomMenuDialog(this);
			filterMenu.setMenuListener(new HuodongSwitchMenuListener(this));
			filterMenu.setCancelListener(new DismissClickListener(this));
			filterMenu.setMenuData(selectedFilterItems);

		} else {
			filterMenu.updateItems(selectedFilterItems);
		}
		filterMenu.show();

	}

	// 联网从服务器获取活动详情信息
	private ResponeHandler<HuodongByIdRespone> detailHandler = new HuodongDetailLoadHandler(this);

	/**
	 * 触发拉活动的请求
	 * 
	 * @param isNeedCache
	 *            是否需要缓存
	 */
	public void requestDetail(boolean isNeedCache, String activityId) {
		LoadingDialog.showLoading(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("activityId", activityId);
		// The request always sends [isNeedCache] as 1; the caller's argument is kept only in the
		// needCache field.
		params.put("[isNeedCache]", "1");
		needCache = isNeedCache;
		YoYoClient.startRequestHadId(ApiConfig.getActivityById(), params, detailHandler);
	}

	/** 绑定活动详情数据 */
	void bindDetailResponse(HuodongByIdRespone models) {
		titleBar.setTitle(models.getCircleName());
		// joinType 2 counts as joined; together with isManager it decides the chat button in
		// updateRightButton.
		isCircleJoined = models.getJoinType() == 2;
		// A status above 2 opens on the discussion tab (1), unless the screen was entered from the
		// Me section.
		if (models.getStatus() > 2 && !isFromMe) {
			tabIndex = 1;
		}
		tabPager.setCurrentPage(tabIndex);
		// For tab 0 the selection listener is called directly, so the tab-0 handling also runs on
		// this path.
		if (tabIndex == 0) {
			tabPageListener.onTabPageSelected(tabIndex);
		}
	}

	public void onLevelChanged(int level) {
		discussFragment.setMemberType(level);
	}

	void sendTabEventCode(int type, int circleType) {
		// type is the tab index, and circleType 1 or 2 selects the gzq or srq code; for example,
		// type 1 with circleType 2 logs srqHdA030. Any other circle type logs nothing.
		switch (type) {
		case 0:// 活动
			if (circleType > 0) {
				if (circleType == 1) {
					setEventCode(EventCodes.gzqHdA020);
				} else if (circleType == 2) {
					setEventCode(EventCodes.srqHdA020);
				}
			}
			break;
		case 1:// 话题
			if (circleType > 0) {
				if (circleType == 1) {
					setEventCode(EventCodes.gzqHdA030);
				} else if (circleType == 2) {
					setEventCode(EventCodes.srqHdA030);
				}
			}
			break;
		case 2:// 成员
			if (circleType > 0) {
				if (circleType == 1) {
					setEventCode(EventCodes.gzqHdA040);
				} else if (circleType == 2) {
					setEventCode(EventCodes.srqHdA040);
				}
			}

			break;
		}
	}
	public void updateRightButton() {
		// Shows the chat button only for a manager or a joined member, with isCanSkip 1 in the
		// loaded response, and only when the screen was not opened from chat; huodongResponse must
		// already be set.
		if ((isManager || isCircleJoined) && huodongResponse.getIsCanSkip() == 1 && !isFromChat) {
			titleBar.setSecondRightButtonImage(R.drawable.titlebar_liaotian_bnt_selector, new GroupChatClickListener(this));
		} else {
			titleBar.setSecondRightButtonVisibility(View.GONE);
		}
	}
}
