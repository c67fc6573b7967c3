/*
 * Drives a circle's home screen: a zooming poster header, a pull-to-refresh list of topic and
 * activity rows, a bottom filter menu, and the user's own posts while they are waiting, sending or
 * failed. A circle is switched in through onCircleChanged, which resets paging and filters,
 * requests the circle detail and starts a local query thread; pulls then go through
 * refreshNetworkTopics, which either asks for request codes for failed ids or calls
 * requestTopicList with the paging cursors. Reply handlers, receivers and worker threads are given
 * this fragment, and package-level methods such as onCircleDataLoaded, handleSendResult and
 * markResendFailed edit the one circleModels list the adapter renders. Local posts are kept in
 * pendingPosts and matched to list rows by id. setListener uses the adapter that bindData creates,
 * so bindData must run first.
 */
package net.quameto.guluguluapp.module.circle.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.telrara.pulltorefresh.widget.MyExtensileRefreshListView;
import com.telrara.pulltorefresh.widget.PullToZoomBase.OnPullZoomListener;
import com.telrara.pulltorefresh.widget.XListView;
import com.telrara.pulltorefresh.widget.XListView.OnRefreshListener2;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.BaseFragment;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.common.send.SendService;
import net.quameto.guluguluapp.common.send.sendsystem.SSTM;
import net.quameto.guluguluapp.module.RefreshListener;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleDialogs;
import net.quameto.guluguluapp.module.circle.activity.CircleDetailActivity2;
import net.quameto.guluguluapp.module.circle.adapter.CircleMainAdapter;
import net.quameto.guluguluapp.module.circle.bean.CircleDetailModel;
import net.quameto.guluguluapp.module.circle.bean.CircleMainModel;
import net.quameto.guluguluapp.module.circle.bean.FindCircleByUserNameModel;
import net.quameto.guluguluapp.module.friend.activity.CircleQuickMarkerActivity;
import net.quameto.guluguluapp.module.friend.chatmessage.UpdateReceiver;
import net.quameto.guluguluapp.module.friend.utils.ChatActivityEnterclose;
import net.quameto.guluguluapp.module.huodong.activity.CategoryListActivity;
import net.quameto.guluguluapp.module.huodong.bean.HuodongDetailBean;
import net.quameto.guluguluapp.module.huodong.response.AddActivityResponse;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.TopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.ui.Titlebar;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuDialog;
import net.quameto.guluguluapp.ui.bottom_menu.BottomMenuItem;
import net.quameto.guluguluapp.ui.interest.InterestAnimations;
import net.quameto.guluguluapp.ui.roundedimageview.CircleImageView;
import net.quameto.guluguluapp.ui.roundedimageview.PostRoundedImageView;
import net.quameto.guluguluapp.util.ApiRequests;
import net.quameto.guluguluapp.util.BitmapUtil;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.ViewUtil;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.YoYoEnum.CircleFilterBroswerType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;

/**
 * Implements four listener interfaces so that title and header clicks, guide animation ends,
 * pull-zoom events and list pull events all arrive at this fragment.
 */
public class CircleHomeFragment extends BaseFragment implements OnClickListener,AnimationListener,OnPullZoomListener,OnRefreshListener2 {
    /** 筛选类型 */
    int filterCondition = 1;
	/**
	 * Created in bindData over circleModels itself, so every edit to circleModels must be followed
	 * by notifyDataSetChanged before the list redraws.
	 */
	CircleMainAdapter adapter;
	PostRoundedImageView posterImage;
	CircleImageView logoImage;
	private TextView typeText;
	private TextView fansCountText;

	Titlebar titleBar;
	MyExtensileRefreshListView refreshListView; // 带扩展的刷新列表
	/**
	 * The inner list taken from refreshListView.getRootView() in findView; footer, selection and
	 * minimum-footer calls go here, while pull modes mostly go to refreshListView.
	 */
	XListView listView;
	private View headerView;
	private View qrCodeView;
	private View closeView;
	private View noNetworkView;
	private TextView descText;
	/** 无圈子时，显示的页面. */
	private View emptyCircleView;

	/** 首页列表头部的布局参数 */
	private AbsListView.LayoutParams headerLayoutParams;
	
	/**
	 * Paging cursors sent by requestTopicList. resetPagination sets activityType to 3 and the
	 * other five to 0; the two times are sent only when nonzero, and zero in both marks a first
	 * page.
	 */
	int activityType = 3;
	int activityRankCount = 0;
	int topicType = 1;
	int topicRankCount = 0;
	long activityTime;
	long topicTime;
	/**
	 * Read from the "fromPageType" argument in onCreate. The value 1 enables the title arrow and
	 * the empty-circle page and hides the description, and onCircleChanged with a request sets it
	 * back to 1.
	 */
	int fromPageType = 1;
	/**
	 * Read here only by updateFooterHeight, as extra height for a circle that is not open yet.
	 */
	int pinnedOffset = 0;
	FindCircleByUserNameModel circle;
	/**
	 * Posts created on this device, made lazily in onPostReturned. An entry leaves the list when
	 * onTopicCreated succeeds or removeModelById finds its id.
	 */
	List<TopicPost> pendingPosts;

	private RefreshListener homeCallback;
	/**
	 * Created lazily in applyToCircle and handed the current circle before each apply dialog.
	 */
	protected CircleLaunchHandler circleDataHolder; // 处理入驻、申请等入口
	private YesNoDialog applyDialog;

	/**
	 * The same instance is given to the adapter and never reassigned, so clear() and in-place
	 * edits are what keep the adapter in step.
	 */
	List<CircleMainModel> circleModels = new ArrayList<CircleMainModel>();
	
	private CircleFragmentMarker eventCallback;
	private Drawable expandDrawable;
	private Drawable collapseDrawable;

	private List<BottomMenuItem> normalMenuItems;
	private List<BottomMenuItem> visibleMenuItems;
	/**
	 * Reused by collectFailedIds, which empties it at the start of every call instead of
	 * allocating a new builder.
	 */
	private StringBuilder idJoiner;
	private OnClickListener rightClickListener;

	private OnRefreshStateListener titleClickListener;
	private Drawable creatorIcon;

	// handler
	private ResponeHandler<AddActivityResponse> addActivityHandler = new AddActivityResponseHandler(CircleHomeFragment.this);
	/** 顶部图标加载 */
	private ImageLoadingListener avatarLoadListener = new CoverImageLoadingListener(CircleHomeFragment.this);
    private ImageLoadingListener posterLoadListener = new HomeImageLoadingListener(CircleHomeFragment.this);

    /** 页面加载数量 */
    private int pageSize = 10;
    /** 标题箭头的间距 */
    private int headerHeight = ScreenUtils.dpToPx(5);
    /** 重发条目的位置 */
    int resendIndex = 0;
	/**
	 * Guards loadLocalPostsOnce; onCircleChanged clears it so each newly shown circle merges its
	 * local posts one time.
	 */
	private boolean hasLoadedLocal = false;
	/**
	 * Set true by requestTopicList and startLoadingDetail and false by onCircleChanged; while it
	 * is true, both pull callbacks end the refresh at once without a request.
	 */
	boolean refreshing = false;
	/** 当前圈子的id */
	String circleId = "";
	/** 最近一次发帖所在圈子的id */
	private String currentCircleId = "";

	Bitmap posterBitmap;
	/** 已加载的海报url */
	String cachedPosterUrl;
	/** 筛选菜单 */
	BottomMenuDialog bottomMenu;
	/** 标题是否展开 */
	boolean titleExpanded = false;

    /** 编辑模式 */
	private boolean editMode = false; 
	/** 浏览筛选类型 */
	CircleFilterBroswerType filterType = CircleFilterBroswerType.All;
	/** 圈子首页广播接收器 */
	private UpdateReceiver updateReceiver = new CircleHomeUpdateReceiver(CircleHomeFragment.this);
    /**
     * Passed to ApiRequests.requestCircleDetail by requestCircleDetail.
     */
    ResponeHandler<CircleDetailModel> circleDetailHandler = new CircleDetailHandler(CircleHomeFragment.this);
	TextView emptyText;

	/** 根据是否有圈子切换空页面 */
	final void updateEmptyState() {
		// The empty page is used only when there is no circle id and the page type is 1. The list
		// is cleared and pulling is disabled, so no pull can start a request with an empty id.
		if (TextUtils.isEmpty(circleId) && fromPageType == 1) {
			headerView.setVisibility(View.GONE);
			refreshListView.setVisibility(View.GONE);
			emptyCircleView.setVisibility(View.VISIBLE);
			circleModels.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			refreshListView.setMode(Mode.DISABLED);
		} else {
			refreshListView.setMode(Mode.BOTH);
			headerView.setVisibility(View.VISIBLE);
			refreshListView.setVisibility(View.VISIBLE);
			emptyCircleView.setVisibility(View.GONE);
		}
	}

	/** 圈子id是否为空 */
	final boolean isCircleIdEmpty() {
		// Checks the loaded model rather than the circleId field, which onCreate can set from
		// arguments before any model arrives.
		return circle == null || TextUtils.isEmpty(circle.id) ? true : false;
	}

	/** 获取当前圈子id */
	final String getCircleId() {
		return circleId;
	}

	/**移除发送成功 */
	final void removeSucceededModels() {
		// The index moves on only when nothing was removed, since remove shifts later rows down.
		// With states [Success, Success, Fail], i stays 0 through two removals, keeps the Fail row
		// and ends at 1.
		for (int i = 0; i < circleModels.size();) {
			if (circleModels.get(i).sendStates == YoYoEnum.SendStatus.Success.getValue()) {
				circleModels.remove(i);
			} else {
				i++;
			}
		}
	}

	/**加入本地发送 */
	final void loadLocalPostsOnce() {
		// Needs the adapter from bindData, since it notifies it after merging.
		if (!hasLoadedLocal) {// 只加载一次
			hasLoadedLocal = true;
			addLocalPosts();
			adapter.notifyDataSetChanged();
		}
	}

	/** 启用刷新模式 */
	private void enableRefreshMode() {
		enableBothRefresh();
	}

	/**允许刷新模式 */
	private void enableBothRefresh() {
		// Lets the list be pulled from both ends and shows the list's pull text.
		refreshListView.setMode(Mode.BOTH);
		refreshListView.setCanPullFromEnd(1);
		listView.setShowTextView(true);
	}

	/** posterUrl 是否发生变化 */
	private boolean isPosterChanged() {
		// Both sides must be non-empty and the new URL must contain the cached one to count as
		// unchanged; for cached "a.jpg" and new "a.jpg?s=1" the result is false. The circle must
		// not be null, and callers check it first.
		return TextUtils.isEmpty(circle.posterUrl) || TextUtils.isEmpty(cachedPosterUrl)
                || !circle.posterUrl.contains(cachedPosterUrl);
	}

	/** 注册更新广播 */
	private void registerUpdateReceiver() {
		// Listens for circle-page updates, topic updates, manager resignation and the send/upload
		// results; setListener registers it and onDestroy unregisters it, both through
		// getActivity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("update_circle_home_page");
		filter.addAction(CircleConstants.topicUpdateAction());
		filter.addAction("resign_manager");
		filter.addAction("action_upload_fail0");
		filter.addAction("action_send_fail0");
		filter.addAction("action_send_success0");
		getActivity().registerReceiver(updateReceiver, filter);
	}

	/**注销更新广播 */
	private void unregisterUpdateReceiver() {
		getActivity().unregisterReceiver(updateReceiver);
	}

	/** 加入本地待发帖子 */
	private void addLocalPosts() {
		// The circle page asks for its list before TopicQueryThread has read the local posts.
		int pendingSize = pendingPosts == null ? 0 : pendingPosts.size();
		// A null pendingPosts gives a count of zero, so nothing is merged.
		if (pendingSize != 0) {
			for (int i = 0; i < pendingSize; i++) {
				TopicPost post = pendingPosts.get(i);
				// Only posts of the circle now shown are turned into rows; circleId must be
				// non-null for this equals call.
				if (circleId.equals(post.getCircleId())) {
					CircleMainModel topic = new CircleMainModel();
					// Rows built here take contentType 1 and rankCount 6, and their send state is
					// copied from the post so failed posts show as failed.
					topic.contentType = 1;
					topic.rankCount = 6;
                    topic.circleId = circleId;
					topic.id = post.getId();
					topic.sendStates = post.sendStatus;
					topic.nickname = XmppUtils.getCurrentUser().getNickname();
					// Writes the current user's nickname back onto the pending post as well as the
					// row.
					post.setNickname(XmppUtils.getCurrentUser().getNickname());
					if (post.getContent() != null) {
						topic.txtContent = post.getContent().getTxt();
						// Uses the first picture's url when the post has pictures, else the user's
						// portrait; with no content at all, text and image stay unset.
						if (post.getContent().pic != null && post.getContent().pic.size() > 0) {
							topic.imgUrl = pendingPosts.get(i).getContent().pic.get(0).url;
						} else {
							topic.imgUrl = XmppUtils.getCurrentUser().getPortraitUrl();
						}
					}
					// Skips a post whose id is already listed, so merging after the server page
					// does not duplicate it.
					addModelIfAbsent(topic);
				}
			}
		}
	}
	
	/**
	 * Builds the full item list once, rebuilds the visible subset from filterType and membership,
	 * then creates the dialog on first use or swaps its items on later uses.
	 */
	private void showBottomMenu() {
		initMenuItems();
		updateVisibleMenuItems();
		if (bottomMenu == null) {
			bottomMenu = new BottomMenuDialog(getActivity());
			bottomMenu.setMenuListener(new CircleMenuItemListener(CircleHomeFragment.this));
			bottomMenu.setCancelListener(new DismissDialogClickListener(CircleHomeFragment.this));
			bottomMenu.setMenuData(visibleMenuItems);
		} else {
			bottomMenu.updateItems(visibleMenuItems);
		}
		bottomMenu.show();
	}

	/** 初始化筛选菜单项 */
	private void initMenuItems() {
        // Built once per fragment; entry i of the string array gets icon i, color i and filter
        // type CircleFilterBroswerTypeEnum(i), so the array may hold at most nine names, the
        // length of both tables.
        if (normalMenuItems != null) return;
		normalMenuItems = new ArrayList<BottomMenuItem>();
		String[] menuItemNames;
		menuItemNames = this.getStringArray(R.array.circle_home_normal_array);
        // One background color per menu position, in the same order as the icons below.
        int[] menuItemColors = {
                 -1017280, -874923, -9585941,
                 -2453027, -815278,
                 -1667459, -11226154,
                 -287673, -9063425,
        };
		int[] iconId = { R.drawable.xiatan_huoyuedu,
				R.drawable.xiatan_fabuhuati,R.drawable.xiatan_faqihuodong, R.drawable.xiatan_jinghua,
				R.drawable.xiatan_zhikanhuati,R.drawable.xiatan_zhikanhuodong ,R.drawable.xiatan_sousuo,
				R.drawable.xiatan_tuijian,R.drawable.xiatan_quanbu};
		for (int i = 0; i < menuItemNames.length; i++) {
			BottomMenuItem bmi = new BottomMenuItem();
			bmi.setText(menuItemNames[i]);
			bmi.setIconRes(iconId[i]);
			bmi.setBackgroundColor(menuItemColors[i]);
			bmi.setCircleFilterType(CircleFilterBroswerType.CircleFilterBroswerTypeEnum(i));
			normalMenuItems.add(bmi);
		}
	}

	private void updateVisibleMenuItems() {
		if (visibleMenuItems == null) {
			visibleMenuItems = new ArrayList<BottomMenuItem>();
		}
		visibleMenuItems.clear();
		// The base set is every item except the last two; with nine items, indices 0 to 6 are
		// shown.
		for (int i = 0; i < normalMenuItems.size() - 2; i++) {
			visibleMenuItems.add(normalMenuItems.get(i));
		}
		switch (filterType) {
		// Slot 0 takes the last item (index 8) and slot 3 takes item 0, so the set keeps seven
		// entries.
		case Digest:
			visibleMenuItems.set(0, normalMenuItems.get(normalMenuItems.size() - 1));
			visibleMenuItems.set(3, normalMenuItems.get(0));
			break;
		case Hot:
			// Item 0 is dropped and the last item is put at the front, keeping seven entries.
			visibleMenuItems.remove(0);
			visibleMenuItems.add(0, normalMenuItems.get(normalMenuItems.size() - 1));
			break;
		case OlnyActivity:
			// Like the Digest case, and slots 4 and 5 also take items 3 and 4.
			visibleMenuItems.set(0, normalMenuItems.get(normalMenuItems.size() - 1));
			visibleMenuItems.set(3, normalMenuItems.get(0));
			visibleMenuItems.set(4, normalMenuItems.get(3));
			visibleMenuItems.set(5, normalMenuItems.get(4));
			break;
		case OlnyTopic:
			// Like the Digest case, and slot 4 also takes item 3.
			visibleMenuItems.set(0, normalMenuItems.get(normalMenuItems.size() - 1));
			visibleMenuItems.set(3, normalMenuItems.get(0));
			visibleMenuItems.set(4, normalMenuItems.get(3));
			break;
		case All:
			visibleMenuItems.clear();
			// Rebuilds the same base set of all but the last two items.
			for (int i = 0; i < normalMenuItems.size() - 2; i++) {
				visibleMenuItems.add(normalMenuItems.get(i));
			}
			break;
		}
		// The second-to-last item (index 7 of nine) is appended for members of a circle that is
		// not the system one; a member on the All filter therefore sees eight items.
		if (circle != null && !YoYoEnum.CircleMemberType.isNoMember(circle.memberType) && !circle.isSystemGulu()) {
			visibleMenuItems.add(normalMenuItems.get(normalMenuItems.size() - 2));
		}

	}

	/** 请求圈子详情 */
	private void requestCircleDetail() {
		// No request is sent without an id, so the handler gets no reply in that case.
		if (!TextUtils.isEmpty(circleId)) {
			HashMap<String, String> params = new HashMap<String, String>();
			params.put("circleId", circleId);
			ApiRequests.requestCircleDetail(params, circleDetailHandler);
		}
	}

	public final void onPlaceholder() {
	}

    /**
     * 打开圈子详情页面
     */
	private void startCircleDetail(int circleType, String id, String name, Context mContext) {
        // Passes the page type through and false as the last flag.
        CircleDetailActivity2.startWithFlag(mContext, id, name, circleType, fromPageType, false);
	}

	private void handleNameChange(Intent data) {
		// Only a result with "isNameChanged" set retitles the page; the list of changed circle ids
		// is then rebroadcast to other screens as "update_circle_names_or_destory".
		if (data.getBooleanExtra("isNameChanged", false)) {
			String nameStr = data.getStringExtra("circleName");
			titleBar.setTitle(nameStr);
			ArrayList<String> updateCircleIds = (ArrayList<String>) data.getSerializableExtra("updateCircleNames");
			if (updateCircleIds != null && updateCircleIds.size() > 0) {
				Bundle args = new Bundle();
				args.putSerializable("updateCircleNames", updateCircleIds);
				BroadcastUtil.sendBroadcast(getActivity(), "update_circle_names_or_destory", args);
			}
		}
	}

	/**
	 * Synchronized with handleSendResult and onTopicCreated on this fragment, so their edits to
	 * the row and to the pending post do not interleave. Both copies move to UplodFail, and the
	 * pending post takes the content of the post passed in.
	 */
	synchronized void markResendFailed(String pid, TopicPost post) {
		CircleMainModel topic = findModelById(pid);
		if (topic != null) {
			topic.isResending = false;
			topic.sendStates = YoYoEnum.SendStatus.UplodFail.getValue();
			adapter.notifyDataSetChanged();
		}
		TopicPost pendingPost = findPostById(pid);
		if (pendingPost != null) {
			pendingPost.setContent(post.getContent());
			pendingPost.isResending = false;
			pendingPost.sendStatus = YoYoEnum.SendStatus.UplodFail.getValue();
		}
	}

	/**
	 * One worker lays the replies out in the order they arrived, so a cached first page never lands
	 * after the fresh page that followed it.
	 */
	private static final ExecutorService layoutQueue = Executors.newSingleThreadExecutor();

	/**
	 * The queue is static, so replies from every instance of this fragment share one worker.
	 */
	void loadCircleDataAsync(List<CircleMainModel> list, Object msg) {
        layoutQueue.execute(new ContentLayoutThread(CircleHomeFragment.this, list, msg));
	}

	private void addModelIfAbsent(CircleMainModel topic) {
		int size = circleModels.size();
		int i = 0;
		// The empty loop stops at the first row with the same id, leaving i equal to the size only
		// when none matched; the topic id must be non-null for equals.
		for (; i < size && !topic.id.equals(circleModels.get(i).id); i++) { }
		if (i == circleModels.size()) {
            circleModels.add(topic);
		}
	}

	/**
	 * Called for result code 12. The row is inserted at countPinnedItems(0): for [top, unsent,
	 * normal] the count is 2, so the activity lands before the first normal row.
	 */
	private void addActivityModel(HuodongDetailBean detail) {
		CircleMainModel model = new CircleMainModel();
		model.contentType = 2;
		model.isMember = 1;
		model.id = detail.getId();
		model.picType = 1;
		model.posterUrl = detail.getPosterurl();
		model.address = detail.getAddress();
		model.title = detail.getTitle();
		model.startTime = detail.getStarttime();
		model.status = 1;
		circleModels.add(countPinnedItems(0), model);
		adapter.notifyDataSetChanged();
		refreshFooter();
	}

	/**
	 * A reply whose code equals SSTM.getExistCode() goes to onTopicCreated. Any other reply, or
	 * none, marks the row Fail and the pending post UplodFail; code 2 first removes both by id, so
	 * the later pending-post lookup finds nothing.
	 */
	synchronized void handleSendResult(TopicModel result, String pid, TopicPost sender) {
		LoadingDialog.hideLoading();
		if (!TextUtils.isEmpty(pid)) {
			if (result != null && result.getCode() == SSTM.getExistCode()) {
				onTopicCreated(result, pid, sender);
			} else {
				CircleMainModel topic = findModelById(pid);
				if (topic != null) {
					topic.sendStates = YoYoEnum.SendStatus.Fail.getValue();
					topic.isResending = false;
				}
				if (result != null && result.getCode() == 2) {
					removeModelById(pid);
				}
				TopicPost pendingPost = findPostById(pid);
				if (pendingPost != null) {
					pendingPost.setContent(sender.getContent());
					pendingPost.isResending = false;
					pendingPost.sendStatus = YoYoEnum.SendStatus.UplodFail.getValue();
				}
			}
		}
	}
	
	/**
	 * Builds a row from a returned post: first image thumbnail with rankCount 6, else video
	 * thumbnail with picType 2 and rankCount 6, else the user's portrait with rankCount 3.
	 */
	private void insertPostModel(final TopicPost data, final int resultCode) {
		CircleMainModel mainModel = new CircleMainModel();

		mainModel.contentType = 1;
		mainModel.sendStates = data.getSendStatus();
		mainModel.circleId = currentCircleId;
		mainModel.id = data.getId();
		mainModel.picType = 1;
		if (data.hasImages()) {
			mainModel.imgUrl = data.getContent().pic.get(0).thm;
			mainModel.rankCount = 6;
		} else if (data.hasVideo()) {
			mainModel.imgUrl = data.getContent().vdo.thm;
			mainModel.rankCount = 6;
			mainModel.picType = 2;
		} else {
			mainModel.imgUrl = XmppUtils.getCurrentUser().getPortraitUrl();
			mainModel.rankCount = 3;
		}
		mainModel.txtContent = data.getTxt();
		mainModel.nickname = XmppUtils.getCurrentUser().getNickname();
		// Rows are added only when the post belongs to the circle now shown; a post for another
		// circle changes nothing here.
		if (circleId!=null && circleId.equals(currentCircleId)) {
			if (resultCode == 2001) {
				// Result code 2001 puts the row at the very top; other codes place it after the
				// pinned block counted with state 1.
				circleModels.add(0, mainModel);
			} else {
				// 加到置顶项之后
				int count = countPinnedItems(1);
				circleModels.add(count, mainModel);
			}
			adapter.notifyDataSetChanged();
			listView.setSelection(0);
		}
	}

	/**
	 * Matches both the id and currentCircleId, so a post with the same id from another circle is
	 * not found.
	 */
	private TopicPost findPostById(String pid) {
		if (!TextUtils.isEmpty(pid)&&pendingPosts!=null) {
			for (int i = 0; i < pendingPosts.size(); i++) {
				TopicPost pendingPost = pendingPosts.get(i);
				if (pendingPost != null&&pid.equals(pendingPost.getId())&&currentCircleId!=null&&currentCircleId.equals(pendingPost.getCircleId())) {
					return pendingPost;
				}
			}
		}
		return null;
	}

	/**
	 * msg must be the request's HashMap of parameters. Missing "activityTime" and "topicTime" mean
	 * a first page; then rows already sent are dropped, leaving failed and sending local rows to
	 * sit before the server's copies.
	 */
	final void onCircleDataLoaded(List<CircleMainModel> list, Object msg) {
		Map<String, String> paramsMap = (HashMap<String, String>) msg;
		String activityTimeStr = paramsMap.get("activityTime");
		String topicTimeStr = paramsMap.get("topicTime");
		boolean isFirstLoad = TextUtils.isEmpty(activityTimeStr) && TextUtils.isEmpty(topicTimeStr);
		if (isFirstLoad) {
			removeSucceededModels();
		}
		// Rows with rankCount 0 are removed from the reply before appending, using the same index
		// pattern as removeSucceededModels.
		for (int i = 0; i < list.size();) {
			if (list.get(i).rankCount == 0) {
				list.remove(i);
			} else {
				i++;
			}
		}
		circleModels.addAll(list);
		adapter.notifyDataSetChanged();
		// Only the first page scrolls back to the top; later pages keep the scroll position.
		if (isFirstLoad) {
			listView.setSelection(0);
		}
		refreshFooter();
	}

	final void onTopicSent(TopicModel result, String pid, TopicPost data) {
		onTopicCreated(result, pid, data);
	}

	/** 统计置顶及未发送成功的条目数 */
	private int countPinnedItems(int state) {
		int length = 0;
		for (int i = 0; i < circleModels.size(); i++) {
			CircleMainModel model = circleModels.get(i);
			if (model.top == 1 || (model.sendStates != YoYoEnum.SendStatus.Success.getValue()) || (state == 1 && model.isMember == 1 && model.status < 4)) {
				length++;
			}
		}
		return length;
	}

	void loadCircleListAsync(String pid) {
        // Starts a new thread on every call; nothing here waits for it.
        new TopicPostDeleteThread(CircleHomeFragment.this, pid).start();
	}

	/**
	 * result must be non-null. Code 2 drops the row and pending post; otherwise the row takes the
	 * server topic id, becomes Success, and is moved to just after the pinned block, where it no
	 * longer counts itself.
	 */
	private synchronized void onTopicCreated(TopicModel result, String pid, TopicPost data) {
		LoadingDialog.hideLoading();
		if (!TextUtils.isEmpty(pid)) {
			CircleMainModel topic = findModelById(pid);
			if (topic != null) {
				if (result.getCode() == 2) {
					removeModelById(pid);
				} else {
					topic.id = result.topicId;
					topic.sendStates = YoYoEnum.SendStatus.Success.getValue();
					topic.isResending = false;
					circleModels.remove(topic);
					int count = countPinnedItems(1);
					circleModels.add(count, topic);
				}
				adapter.notifyDataSetChanged();
				listView.setSelection(0);
				// The pending post is still found by the old local id, since only the row's id was
				// replaced.
				TopicPost pendingPost = findPostById(pid);
				if (pendingPost != null) {
					pendingPosts.remove(pendingPost);
				}
			}
		}
	}

	/** 按id移除列表项和待发帖子 */
	void removeModelById(String pid) {
		// Removes the first match from each list; the break right after remove keeps the stale
		// size from being used past the shortened list.
		if (!TextUtils.isEmpty(pid)) {
			if (circleModels != null) {
				int size = circleModels.size();
				for (int i = 0; i < size; i++) {
					if (pid.equals(circleModels.get(i).id)) {
						circleModels.remove(i);
						break;
					}
				}
			}
			if (pendingPosts != null) {
				int size = pendingPosts.size();
				for (int i = 0; i < size; i++) {
					TopicPost xmppPost = pendingPosts.get(i);
					if (pid.equals(xmppPost.getId())) {
						pendingPosts.remove(i);
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns the first row with the id or null; pid must be non-null.
	 */
	private CircleMainModel findModelById(String pid) {
		CircleMainModel model = null;
		for (int i = 0; i < circleModels.size(); i++) {
			if (pid.equals(circleModels.get(i).id)) {
				model = circleModels.get(i);
				break;
			}
		}
		return model;
	}

	/**
	 * 入驻、申请弹框
	 * 
	 * @param from
	 */
	void applyToCircle(String from) {
		if (circleDataHolder == null) {
			circleDataHolder = new CircleLaunchHandler();
		}
		circleDataHolder.setCircleModel(circle);
		applyDialog = CircleDialogs.showApplyDialog(getActivity(), applyDialog, circleDataHolder, circle.id, YoYoEnum.CircleType.CircleTypeEnum(circle.circleType),
				12, from, circle.getIsApply());
	}

	ImageView guideImage;
	Animation guideFadeIn;
	private Animation guideFadeOut;
	private AnimationStarter guideHideTask;

    /** 引导图动画 */
	private Animation createGuideAnimation(boolean fadeIn) {
		// The fade-in runs from 0 to 1.5 and the fade-out back, both with a duration of 800 and
		// this fragment as listener so onAnimationEnd can chain them.
		Animation anim = InterestAnimations.createFadeAnimation(fadeIn ? 0 : 1.5f, fadeIn ? 1.5f : 0, 800);
		anim.setAnimationListener(CircleHomeFragment.this);
		return anim;
	}
	
	/**
	 * Status, pull mode and description are updated even without a circle; adapter and button
	 * updates need one.
	 */
	private void refreshCircleViews() {
	    updateStatusView();
		updateFooterMode();
		updateDescription();
		if (circle != null) {
			adapter.setMemberType(circle.memberType);
            adapter.setPortraitUrl(circle.portraitUrl);
			updateRightButton(false);
		}
	}

	/**
	 * 设置空圈子的footer
	 */
	private void ensureEmptyFooter() {
		// The footer is created and attached once; findView calls this so it exists before any
		// data arrives.
		if (footerContainer == null) {
			footerContainer = new RelativeLayout(getActivity());
			listView.addFooterView(footerContainer);
			AbsListView.LayoutParams lp = new AbsListView.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
					android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
			footerContainer.setLayoutParams(lp);
			emptyText = new TextView(getActivity());
			footerContainer.addView(emptyText);
			footerContainer.setClickable(true);
			// The cast holds because addView gave the text view RelativeLayout layout params.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
			params.height = ScreenUtils.dpToPx(50);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			emptyText.setGravity(Gravity.BOTTOM);
			emptyText.setTextAppearance(getActivity(), R.style.a36a);
			emptyText.setText(R.string.no_circle_content);
		}
		// Leaves the text hidden; refreshFooter shows it when the list is empty.
		emptyText.setVisibility(View.GONE);
	}
	
	RelativeLayout footerContainer;

	/**
	 * Restyles the footer text for a circle description: wrap height, 15dp side margins and a 2dp
	 * top margin.
	 */
	private void showEmptyFooterText() {
		if (footerContainer != null) {
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) emptyText.getLayoutParams();
			params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
			params.leftMargin = params.rightMargin = ScreenUtils.dpToPx(15);
            params.topMargin = ScreenUtils.dpToPx(2);
			emptyText.setTextAppearance(getActivity(), R.style.a32b);
			emptyText.setVisibility(View.VISIBLE);
		}
	}

	/**加载数据重置 */
	public void resetPagination() {
		activityTime = 0L;
		topicTime = 0L;
		activityType = 3;
		// The topic type goes to 0 here, not back to the field's starting value of 1.
		topicType = 0;
		topicRankCount = 0;
		activityRankCount = 0;
	}

	public void setHeaderVisibility(int visible) {
		headerView.setVisibility(visible);
	}

	/**
	 * Type 2 starts a full refresh. Type 0 marks the post for resend as Sending and feeds it to
	 * onPostReturned with 2001, which sends it again; other types open the delete dialog. Nothing
	 * happens when the post is not found for the current circle.
	 */
	protected void onResendRequested(int resendType, int position, String pid) {
		if (resendType == 2) {
			onPullDownToRefresh();
		} else {
			resendIndex = position;
			TopicPost post = findPostById(pid);
			if (post != null) {
				if (resendType == 0) {
					post.bean.setReSend(true);
					post.sendStatus = YoYoEnum.SendStatus.Sending.getValue();
					Intent data = new Intent();
					data.putExtra("post", post);
					onPostReturned(2001, data);
				} else {
					showDeleteDialog();
				}
			}
		}
	}

	/**
	 * A new post becomes a row and a pending post whose parent is its circle; a resend only flips
	 * the existing row to Sending. Only code 2001 calls SendService, using the circleId of the
	 * page.
	 */
	public void onPostReturned(int requestCode, Intent data) {
		TopicPost postData = (TopicPost) data.getSerializableExtra("post");
		currentCircleId = postData.getCircleId();
		if (!postData.bean.isReSend()) {
			insertPostModel(postData, requestCode);
			postData.setId(postData.getId());
			postData.setParentId(currentCircleId);
			postData.bean.setParentId("-1");
			if (pendingPosts == null) {
				pendingPosts = new ArrayList<TopicPost>();
			}
			pendingPosts.add(postData);
			// Scrolls to the top so the just-inserted row is visible and hides the empty footer
			// text.
			listView.setMode(Mode.BOTH);
			updateFooterHeight();
			listView.setSelection(0);
			emptyText.setVisibility(View.GONE);
		} else {
			CircleMainModel model = findModelById(postData.getId());
			if (model != null) {
				model.sendStates = YoYoEnum.SendStatus.Sending.getValue();
				adapter.notifyDataSetChanged();
			}
		}
		if (requestCode == 2001) {
			SendService.sendPost(getActivity(), 0, circleId, postData);
		}
	}

	public void setRightClickListener(OnClickListener l) {
		rightClickListener = l;
	}

	public void setTitleText(String title) {
		titleBar.setTitle(title);
	}

	public void requestCircleMemberState(String circleId, int typeFlag) {
		// Shows the loading dialog before the request; the reply goes to addActivityHandler.
		LoadingDialog.showLoading(getActivity());
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", circleId);
		params.put("typeFlag", "" + typeFlag);
		YoYoClient.startRequestHadId(ApiConfig.toAddActivity(), params, addActivityHandler);
	}

	public void setCircleCallback(RefreshListener l) {
		homeCallback = l;
	}

	/**
	 * A null model changes nothing. Otherwise the header is bound, the adapter gets silence days,
	 * member type, circle type and info, and the event code depends on whether the circle is
	 * public.
	 */
	public void onCircleLoaded(FindCircleByUserNameModel cModel) {
		if (cModel != null) {
			circle = cModel;
			headerView.setVisibility(View.VISIBLE);
			bindCircleHeader(circle);
			adapter.setSilencedDays(circle.getSilencedDays());
			adapter.setMemberType(circle.memberType);
            adapter.setCircleType(circle.circleType);
            adapter.setCircleInfo(circle);
			refreshCircleViews();
			updateEmptyState();
			if (circle != null) {
				if (circle.circleType == CircleType.PUBLIC.value) {// 公开
					setEventCode(EventCodes.gzqSyA010Alt);
				} else {
					setEventCode(EventCodes.srqSyA010Alt);
				}
			}
		}
	}

	public void setEventCallback(CircleFragmentMarker eventCallback) {
		this.eventCallback = eventCallback;
	}

	public void setTitleClickListener(OnRefreshStateListener l) {
		this.titleClickListener = l;
	}

	/**
	 * The second right button shows only for members of a non-public, open circle, when the page
	 * type is not 22 and the title is not expanded.
	 */
	public void updateRightButton(boolean forceHide) {
		if (forceHide || circle == null || titleExpanded) {
			titleBar.setSecondRightButtonVisibility(View.GONE);
		} else {
			boolean visibled = !YoYoEnum.CircleMemberType.isNoMember(circle.memberType) && (fromPageType != 22) && (circle.circleType != YoYoEnum.CircleType.PUBLIC.value) && circle.status == YoYoEnum.CircleState.Open.getValue();
			titleBar.setSecondRightButtonVisibility(!visibled ? View.GONE : View.VISIBLE);
		}
	}

    /**
     * 切换圈子
     */
    public void onCircleChanged(boolean needRequest, String circleID, FindCircleByUserNameModel cModel) {
        refreshing = false;
        if (!titleExpanded) {
            titleBar.hideRightButton();
        }
        titleBar.setSecondRightButtonVisibility(View.GONE);
        titleBar.setTitle(cModel == null ? ContentTextUtils.getStringById(R.string.gulu) : cModel.name);
        emptyText.setVisibility(View.GONE);
        circleModels.clear();
        adapter.notifyDataSetChanged();
        circleId = circleID;
        currentCircleId = circleID;
        circle = cModel;

        hasLoadedLocal = false;
        onCircleLoaded(cModel);

        if (posterImage != null) {
            // isPosterChanged is checked before loadHeaderImages stores the new URL, so the
            // placeholder is shown only when a different poster will load.
            if (circle == null || isPosterChanged()) {
                posterImage.setImageBitmap(BitmapUtil.loadPosterPlaceholder());
            }
            logoImage.setImageResource(R.drawable.loadingyuanda);
            loadHeaderImages();
        }
        // With a request, filters, paging and page type are reset, the detail is requested and the
        // local query thread starts; without one, the list, closed view and offline view are
        // hidden.
        if (needRequest) {
            refreshListView.setMode(Mode.BOTH);
            listView.initFooterView();
            requestCircleDetail();
            resetPagination();
            filterCondition = 1;
            filterType = CircleFilterBroswerType.All;
            fromPageType = 1;
            if (circle != null) {
                circleModels.clear();
                refreshCircleViews();
            } else {
                adapter.setCircleId(circleID);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
            startLoadingDetail();
            updateEmptyState();
        } else {
            updateEmptyState();
            refreshListView.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.GONE);
        }

        // Resets the zoom height to the same 247dp the poster gets in findView.
        refreshListView.setInitZoomViewHeight(ScreenUtils.dpToPx(247));
    }

	public void updateStatusView() {
	    // Status values other than the four handled here leave the views as they are.
	    if (circle == null) return;
	    if (circle.status == YoYoEnum.CircleState.Open.getValue()) {
	            closeView.setVisibility(View.GONE);
	    } else if (circle.status == YoYoEnum.CircleState.NotOpen.getValue()) {
	            closeView.setVisibility(View.GONE);
	            titleBar.hideRightButton();
	    } else if (circle.status == YoYoEnum.CircleState.Close.getValue()) {
	            closeView.setVisibility(View.VISIBLE);
	            titleBar.hideRightButton();
	    } else if (circle.status == YoYoEnum.CircleState.Shield.getValue()) {
	            closeView.setVisibility(View.VISIBLE);
	            titleBar.hideRightButton();
	    }
	}

	public void setMemberType(int memberType) {
		if (circle != null) {
			circle.memberType = memberType;
			enableBothRefresh();
		}
	}

	/**
	 * Also sets circleId from the model, so later requests use its id.
	 */
	public void bindCircleHeader(FindCircleByUserNameModel circle) {
		if (circle != null) {
			this.circle = circle;
            circleId = this.circle.id;

            if (!TextUtils.isEmpty(circle.id)) {
                titleBar.setTitle(circle.name);
            } else {
                titleBar.setTitle(getString(R.string.gulu));
            }
            updateTitleArrow(titleExpanded);

            if (circle.isSystemGulu()) {
                typeText.setText(null);
            } else if (circle.circleType == YoYoEnum.CircleType.PUBLIC.value) {
                // Public circles show the member count only; others add the follower count, and
                // the system circle shows no text.
                typeText.setText("成员  " + circle.memberTeamCount);
            } else {
                typeText.setText("成员  " + circle.memberTeamCount + "  关注  " + circle.concernCount);
            }

            int padding = (int) getDimension(R.dimen.a_10);
            // The creator icon is loaded once and kept until onDetach releases it.
            if (creatorIcon == null) {
                creatorIcon = getDrawable(R.drawable.chuangjianzhe);
            }
            ViewUtil.setCompoundDrawableWithPadding(fansCountText, creatorIcon, padding);
            fansCountText.setText(circle.creatorName);
            qrCodeView.setVisibility(View.VISIBLE);
		}
	}

	/** 根据圈子状态显示或隐藏右侧按钮 */
	public void updateTitleBar(boolean isActivity) {
		if (circle != null) {
			// The right button is shown for open circles, or whenever the caller passes true.
			boolean enable = (circle.status == YoYoEnum.CircleState.Open.value) || isActivity;
			if (enable) {
				titleBar.showRightButton();
			} else {
				titleBar.hideRightButton();
			}
		}
	}

	@Override
	protected void bindData() {
		super.bindData();
		// The adapter wraps circleModels directly; pages with a type other than 1 get extra bottom
		// padding.
		adapter = new CircleMainAdapter(getActivity(), circleModels);
		listView.setAdapter(adapter);

		if (circle != null) {
            adapter.setCircleType(circle.circleType);
            adapter.setMemberType(circle.memberType);
		}
        adapter.setPageMode(0);
        adapter.setCircleId(circleId);
		if (fromPageType != 1) {
			listView.setPadding(0, 0, 0, (int) getDimension(R.dimen.a_90));
		}
		adapter.setMessageListener(new CircleRefreshCallback(CircleHomeFragment.this));
		refreshListView.setCanPullFromEnd(1);
	}

	public void updateFooterMode() {
		if (circle != null) {
			if (YoYoEnum.CircleMemberType.isNoMember(circle.memberType) && circle.circleType == YoYoEnum.CircleType.PRIVATE.value) {
				enableRefreshMode();
			} else {
				enableBothRefresh();
			}
		}
	}

	public void setNoNetworkVisible(boolean networkAvailable) {
		if (noNetworkView != null) {
			noNetworkView.setVisibility(networkAvailable ? View.GONE : View.VISIBLE);
		}
	}

	public void updateDescription() {
		if (circle != null) {
			// The description is shown only for pages of a type other than 1 with no host id and a
			// circle that is not open; then the list is emptied and the description goes into the
			// footer text.
			if (!TextUtils.isEmpty(circle.hostId) || fromPageType == 1) {
				descText.setVisibility(View.GONE);
			} else {
				if (circle.status == YoYoEnum.CircleState.NotOpen.value) {
					if (circleModels != null) {
						circleModels.clear();
						adapter.notifyDataSetChanged();
					}
					showEmptyFooterText();
					emptyText.setText("        " + circle.description);
					listView.setMinFooterHeight(0);
					// The footer gets a global layout listener so its height can be handled after
					// the layout pass.
					footerContainer.getViewTreeObserver().addOnGlobalLayoutListener(new FirstEmptyViewLayoutListener(CircleHomeFragment.this));
				} else {
					descText.setVisibility(View.GONE);
				}
			}
		}
	}

	public void updateTitleArrow(boolean drop) {
		// The arrow and titleExpanded are updated only for page type 1; other pages just change
		// the right image.
		if(fromPageType ==1){
			this.titleExpanded = drop;
			
			if(expandDrawable == null || collapseDrawable == null){
				 expandDrawable = getResources().getDrawable(R.drawable.zhankailiebiao_down);
				 collapseDrawable = getResources().getDrawable(R.drawable.zhankailiebiao_up);
			}
			
			// An expanded title shows the up arrow, a collapsed one the down arrow.
			Drawable arrow = drop ? collapseDrawable : expandDrawable; 
			ViewUtil.setCompoundDrawableWithPadding(titleBar.getTitleTV(), arrow, headerHeight);
		}
        if (drop) {
            // When expanded the right button shows the edit icon, held while in edit mode; when
            // collapsed it shows the filter icon.
            int resId = editMode ? R.drawable.gulu_bianji_hold : R.drawable.gulu_bianji;
            titleBar.setRightImage(resId);
        } else {
            titleBar.setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
        }

	}

	/**
	 * 刷新空footer
	 */
	public void refreshFooter() {
		// An empty list shows the no-content footer with no minimum height; a non-empty one gets a
		// 20dp minimum footer, both pull directions and a reset footer view.
		if (circleModels.size() == 0) {
			ensureEmptyFooter();
			emptyText.setVisibility(View.VISIBLE);
			listView.setMinFooterHeight(0);
		} else {
			listView.setMinFooterHeight(ScreenUtils.dpToPx(20));
			if (footerContainer != null) {
				emptyText.setVisibility(View.GONE);
			}
			listView.setMode(Mode.BOTH);
			listView.initFooterView();
		}
		updateFooterHeight();
	}

	public void setEditMode(boolean mode) {
		editMode = mode;
		updateTitleArrow(titleExpanded);
	}
	
    YesNoDialog menuDialog;

	public void showDeleteDialog() {
		// The dialog is built once and reused; its confirm listener acts on the post chosen in
		// onResendRequested.
		if (menuDialog == null) {
			menuDialog = new YesNoDialog(getActivity());
			menuDialog.setContent("是否删除");
			menuDialog.setNoButton("取消", new DismissClickListener(CircleHomeFragment.this));
			menuDialog.setYesButton("确认", new SelectedCircleClickListener(CircleHomeFragment.this));
		}
		menuDialog.show();
	}

	public void showGuideAnimation(boolean show) {
		if (guideImage != null) {
			// Any running fade and any pending hide task are cancelled first, so repeated calls do
			// not stack timers.
			guideImage.clearAnimation();
			if (guideHideTask != null) {
				titleBar.removeCallbacks(guideHideTask);
			}
			guideImage.setVisibility(show ? View.VISIBLE : View.GONE);
			if (show) {
				if (guideFadeIn == null) {
					guideFadeIn = createGuideAnimation(true);
				}
				if (guideFadeOut == null) {
					guideFadeOut = createGuideAnimation(false);
				}
				guideImage.startAnimation(guideFadeIn);
			}
		}
	}
	
	@Override
	protected void findView(View view) {
		super.findView(view);
		titleBar = (Titlebar) view.findViewById(R.id.title_bar);
		noNetworkView = view.findViewById(R.id.no_network_view);
        TextView textView1 = (TextView) noNetworkView.findViewById(R.id.textView);
        TextView textView2 = (TextView) noNetworkView.findViewById(R.id.textView2);
        textView1.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(15));
        textView2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtils.dpToPx(13));
		emptyCircleView = view.findViewById(R.id.not_join_any_circle_empty_view);
		emptyCircleView.setVisibility(View.GONE);
		refreshListView = (MyExtensileRefreshListView) view.findViewById(R.id.fragment_circle_home_list);
		listView = (XListView) refreshListView.getRootView();
		listView.setCacheColorHint(getColor(R.color.transparent));
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(null);

		listView.setSelector(getResources().getDrawable(R.drawable.list_item_selector));
		headerView = View.inflate(getActivity(), R.layout.circle_main_headview_yoyo, null);
		posterImage = (PostRoundedImageView) headerView.findViewById(R.id.circle_image);
        // Any Throwable while loading the placeholder, errors included, is printed and setup
        // carries on with an empty poster.
        try {
            posterImage.setImageBitmap(BitmapUtil.loadPosterPlaceholder());
        } catch (Throwable e) {
            e.printStackTrace();
        }
		posterImage.setScaleType(ScaleType.CENTER_CROP);

		logoImage = (CircleImageView) headerView.findViewById(R.id.img_circle_logo);
		logoImage.setScaleType(ScaleType.CENTER_CROP);
		logoImage.setOval(true);
		typeText = (TextView) headerView.findViewById(R.id.txt_circle_type);
		fansCountText = (TextView) headerView.findViewById(R.id.txt_circle_fans_no);
		qrCodeView = headerView.findViewById(R.id.erweima_view);
		guideImage = (ImageView) headerView.findViewById(R.id.circle_home_header_guide);
		descText = (TextView) headerView.findViewById(R.id.circle_desc_textview);
		descText.setVisibility(View.GONE);
		fansCountText.setText("");
		typeText.setText("");

		closeView = view.findViewById(R.id.close_view);
		descText.setVisibility(View.GONE);

        refreshListView.setLoadingHeaderView(headerView);
		refreshListView.addExtensileView(posterImage);
		
		ensureEmptyFooter();
		RelativeLayout.LayoutParams posterParams = new RelativeLayout.LayoutParams(ScreenUtils.getShortSide(), ScreenUtils.dpToPx(247));
		posterImage.setLayoutParams(posterParams);
		// Header height is 50 + 247 + 5 = 302dp, the same sum updateFooterHeight uses.
		headerLayoutParams = new AbsListView.LayoutParams(ScreenUtils.getShortSide(), ScreenUtils.dpToPx(50 + 247 + 5));
		refreshListView.setHeaderLayoutParams(headerLayoutParams);
		refreshListView.setInitZoomViewHeight(ScreenUtils.dpToPx(247));
		noNetworkView.setOnClickListener(new BlankClickListener(CircleHomeFragment.this));
	}

	/** 请求列表数据 */
	public void requestTopicList() {
		refreshing = true;
		refreshIfNeeded();
		Map<String, String> params = new HashMap<String, String>();
		params.put("circleId", getCircleId());
		params.put(CircleConstants.pageSizeKey(), "" + pageSize);
		params.put("topicType", "" + topicType);
		params.put("activityType", "" + activityType);
		if (topicTime != 0) {
			params.put("topicTime", "" + topicTime);
		}
		if (activityTime != 0) {
			params.put("activityTime", "" + activityTime);
		}
		if (filterCondition == 3) {
			params.put("topicRankCount", "" + topicRankCount);
			params.put("activityRankCount", "" + activityRankCount);
		}
		params.put("searchWord", "");
		params.put("filterCondition", "" + filterCondition);
		if(activityTime == 0 && topicTime == 0){
			params.put("[isNeedCache]", "1");
		}

		YoYoClient.startRequestHadId(ApiConfig.getCircleContent(), params, new CircleListResponseHandler(CircleHomeFragment.this));
	}

	public void refreshIfNeeded() {
		if (canRefresh()) {
			refreshListView.setOnRefreshing();
		}
	}

	/**
	 * Refresh starts only with a circle id and no refresh already running.
	 */
	public boolean canRefresh() {
		return !TextUtils.isEmpty(circleId) && !refreshListView.isOnRefreshing();
	}
	
	public void notifyAdapter() {
		adapter.notifyDataSetChanged();
	}

	public void hideTitleBar() {
		titleBar.hideRightButton();
	}

	/** 加载头部背景 */
	public void loadHeaderImages() {
		// The big poster reloads only when its URL changed, the portrait every time; the new URL
		// is cached after both calls.
		if (posterImage != null && circle != null) {
            if (isPosterChanged()) {
                MultimediaUtil.loadBigImage(circle.posterUrl, posterImage, 0, posterLoadListener);
            }
			
			MultimediaUtil.loadImage(circle.portraitUrl, logoImage, R.drawable.loadingyuanda, avatarLoadListener);
			cachedPosterUrl = circle.posterUrl;
		}
	}
	
	public void setupLeftButton() {
		titleBar.setLeftImage(R.drawable.titlebar_back_bnt_selector);
		titleBar.setLeftButtonClickListener(new CloseActivityClickListener(CircleHomeFragment.this));
	}

	public void hideTitleBarOnScroll() {
		titleBar.hideRightButton();
	}

    public void reloadAll() {
        // Clears the cursors first so the request fetches a first page.
        resetPagination();
        requestTopicList();
    }

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			// Code 11 copies edited text, and the first image thumbnail when present, into the row
			// at the adapter's current position.
			if (resultCode == 11) {
                Content content = (Content) data.getSerializableExtra("content");
                if (content != null) {
                    CircleMainModel model = circleModels.get(adapter.getCurrentPosition());
                    model.txtContent = content.getTxt();
                    if (content.hasImages()) {
                        model.imgUrl = content.pic.get(0).thm;
                    }
                    adapter.notifyDataSetChanged();
                }
            } else if (resultCode == 567) {
                if (data.getIntExtra("endActivity", -1) > -1) {
                    int currentPosition = adapter.getCurrentPosition();
                    circleModels.get(currentPosition).status = 5;
                    adapter.notifyDataSetChanged();
                }
            } else if (resultCode == 2000 || resultCode == 2002 || resultCode == 2001) {
                onPostReturned(resultCode, data);
            } else {
				// Code 12 adds an activity row and code 1 handles a name change; other codes are
				// ignored.
				if (resultCode == 12) {
					HuodongDetailBean detail = (HuodongDetailBean) data.getSerializableExtra("activity");
					addActivityModel(detail);
                } else if (resultCode == 1) {
					handleNameChange(data);
                }
			}
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		// The fade-in chains into the fade-out; the end of the fade-out posts the hide task on the
		// title bar 3000 ms later.
		if (animation == guideFadeIn) {
			guideImage.startAnimation(guideFadeOut);
		} else {
			if (guideHideTask == null) {
				guideHideTask = new AnimationStarter(CircleHomeFragment.this);
			}
			titleBar.postDelayed(guideHideTask, 3000);
		}
	}


	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onClick(View v) {
		// A title click passes true to the title listener; a right-button click goes to the
		// outside listener only while the title is expanded, otherwise it opens the filter menu.
		if (v == titleBar.getTitleTV()) {
			if (titleClickListener != null) {
                titleClickListener.onEnabledChanged(true);
			}
		} else if (v == titleBar.getRightBtn()) {
			if (rightClickListener != null && titleExpanded) {
                rightClickListener.onClick(v);
			} else {
				showBottomMenu();
			}
		} else if (v == qrCodeView) {
			if (circle != null && !TextUtils.isEmpty(circle.id)) {
				CircleQuickMarkerActivity.start(getActivity(), circle);
			}
		} else if (v == closeView) {
			ToastUtil.showToast(getStringIfAdded(R.string.gulu_close_toast));
    	} else if (v == headerView) {
    		// A circle that is not open yet shows a toast instead of opening the detail page,
    		// which also needs an id and a name.
    		if (circle != null &&circle.status == YoYoEnum.CircleState.NotOpen.value) { //未开启
    			ToastUtil.showToast(R.string.gulu_hot_recruiting);
    		}else if (!isCircleIdEmpty() && !TextUtils.isEmpty(circle.name)) {
    			startCircleDetail(circle.circleType, getCircleId(), circle.name, getActivity());
    		}
    	} else if (v.getId() == R.id.find_circle_textview) {
    	    CategoryListActivity.start(getActivity(), ContentTextUtils.getStringById(R.string.find_gulu), 5);
        } else if (v.getId() == 19 && circle != null && !TextUtils.isEmpty(circle.id)) {
        	ChatActivityEnterclose.startGroupChat(getActivity(), circle.id, circle.name, false);
        }
	}

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing "circleId" key gives null, which the TextUtils.isEmpty checks elsewhere
            // treat as empty.
            circleId = args.getString("circleId");
            fromPageType = args.getInt("fromPageType");
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_circle_home_yoyo, container, false);
	}
	
	@Override
	public void onDestroy() {
		// Pairs with the registration in setListener.
		unregisterUpdateReceiver();
		super.onDestroy();
	}

    @Override
    public void onDetach() {
        if (creatorIcon != null) {
            // Clearing the callback drops the drawable's reference to the view it was last drawn
            // in.
            creatorIcon.setCallback(null);
            creatorIcon = null;
        }
        super.onDetach();
    }

	@Override
	public void onPullDownToRefresh() {
		refreshListView.setMode(Mode.BOTH);
		listView.initFooterView();
		// Without a usable circle, or while a load is running, the pull ends at once and the
		// footer height is recomputed.
		if ((TextUtils.isEmpty(circleId) && fromPageType == 1) || circle == null || refreshing || isCircleIdEmpty()) {
			refreshListView.setRefreshComplete(3);
			updateFooterHeight();
		} else {
			// A pull-down resets paging and reloads both the detail and the first page.
			resetPagination();

			requestCircleDetail();
			refreshNetworkTopics();
		}
	}
	
	@Override
	public void onPullUpToRefresh() {
		// A pull-up keeps the cursors, so the request fetches the next page.
		if ((TextUtils.isEmpty(circleId) && fromPageType == 1) || circle == null || refreshing || isCircleIdEmpty()) {
			refreshListView.setRefreshComplete(3);
			updateFooterHeight();
		} else {
			refreshListView.setRefreshing();
			refreshNetworkTopics();
		}
	}

	@Override
	public void onPullZoomEnd() {
		// Ending a zoom pull counts as a pull-down refresh.
		onPullDownToRefresh();
	}

	@Override
	public void onPullZooming(int newScrollValue) {
		refreshListView.setOnRefreshing(Mode.PULL_FROM_START);
		listView.setShowTextView(true);
	}

	@Override
	public void onResume() {
		super.onResume();
        if (adapter != null && fromPageType != 1) {
            adapter.notifyDataSetChanged();
        }
	}

	@Override
	public void onScaling(float scale) {
	}

	public void dispatchCallback() {
		if (homeCallback != null) {
			homeCallback.refresh();
		}
	}

	public void startLoadingDetail() {
        // Sets refreshing first so pulls are ignored while the local query runs; the thread is not
        // started without an id.
        refreshing = true;
        refreshListView.setOnRefreshing(Mode.PULL_FROM_START);
        if (!TextUtils.isEmpty(circleId)) {
            new TopicQueryThread(CircleHomeFragment.this).start();
        }
	}
	
	public void refreshNetworkTopics() {
		// With no failed rows the default list is requested; otherwise request codes for the
		// failed ids are fetched first.
		String ids = collectFailedIds();
		if (TextUtils.isEmpty(ids)) {
			requestDefaultList();
		} else {
			// 有未发送成功的帖子
			ApiRequests.requestRequestCode(ids, getTopicTypeKey(), new SendCodeResponseHandler(CircleHomeFragment.this));
		}

	}
	/** 子类实现此方法 */
	protected void requestDefaultList() {
		// Subclasses may override to load a different list.
		requestTopicList();
	}

	@Override
	protected void setListener() {
		super.setListener();
		// Registers the receiver and wires clicks here; the adapter call further down needs
		// bindData to have run.
		registerUpdateReceiver();

		titleBar.getTitleTV().setOnClickListener(this);
		titleBar.setRightButtonClickListener(this);
		titleBar.setSecondRightButtonImage(R.drawable.titlebar_liaotian_bnt_selector, this);

		titleBar.hideRightButton();
		// The second right button starts hidden until a circle is bound.
		updateRightButton(true);
		refreshListView.setOnPullZoomListener(this);

		listView.setXListViewListener(this);
		dispatchCallback();
		qrCodeView.setOnClickListener(this);
		headerView.setOnClickListener(this);
		closeView.setOnClickListener(this);
		adapter.setActionListener(new CircleActionCallback(CircleHomeFragment.this));
		emptyCircleView.findViewById(R.id.find_circle_textview).setOnClickListener(this);
	}

	/**
	 * Returns the comma-joined ids of Fail and UplodFail rows, or "" when none; rows with ids a
	 * (Fail), b (Success), c (UplodFail) give "a,c" after the trailing comma is cut. An empty list
	 * reads pendingPosts instead.
	 */
	public String collectFailedIds() {

		if (idJoiner == null) {
			idJoiner = new StringBuilder();
		} else {
			idJoiner.delete(0, idJoiner.length());
		}
		if (circleModels.size() > 0) {
			if (circleModels == null || circleModels.size() == 0) {
				return "";
			} else {
				int length = circleModels.size();
				for (int i = 0; i < length; i++) {
					if (circleModels.get(i).sendStates == YoYoEnum.SendStatus.Fail.getValue() || circleModels.get(i).sendStates == YoYoEnum.SendStatus.UplodFail.getValue()) {
						idJoiner.append(circleModels.get(i).id).append(",");
					}
				}
				if (idJoiner.length() > 0) {
					idJoiner.delete(idJoiner.length() - 1, idJoiner.length());
					// 如果有结尾的逗号，去掉
				}
			}
		} else {
			if (pendingPosts == null || pendingPosts.size() == 0) {
				return "";
			} else {
				int size = pendingPosts.size();
				for (int i = 0; i < (size - 1); i++) {
					TopicPost post = pendingPosts.get(i);
					if (post.sendStatus == YoYoEnum.SendStatus.Fail.getValue() || post.sendStatus == YoYoEnum.SendStatus.UplodFail.getValue()) {
						idJoiner.append(post.getId()).append(",");
					}
				}
				if (pendingPosts.get(size - 1).sendStatus == YoYoEnum.SendStatus.Fail.getValue() || pendingPosts.get(size - 1).sendStatus == YoYoEnum.SendStatus.UplodFail.getValue()) {
					idJoiner.append(pendingPosts.get(size - 1).getId());
				}
			}
		}
		return idJoiner.toString();
	}

	public String getTopicTypeKey() {
		return SSTM.getCreateTopicType();
	}

	/**
	 * Estimates content height as header 302dp plus 110dp per row plus extra; an empty list adds
	 * 50dp, giving 352dp, and three rows give 632dp. A not-open circle on another page type adds
	 * pinnedOffset and 20dp more footer.
	 */
	public void updateFooterHeight() {
		int headHeight = ScreenUtils.dpToPx(50 + 247 + 5);
		int total = 0;
		int footerHeight = ScreenUtils.dpToPx(100);
		if (circle != null && TextUtils.isEmpty(circle.hostId) && fromPageType != 1) {
			if (circle.status == YoYoEnum.CircleState.NotOpen.value) {
				total = pinnedOffset;
				footerHeight += ScreenUtils.dpToPx(20);
			}
		} else if (circleModels.size() == 0) {
			total = ScreenUtils.dpToPx(50);
		}
		int height = total + circleModels.size() * ScreenUtils.dpToPx(110) + headHeight;
		listView.updateFirstEmptyView(height, footerHeight);
	}

	public void updateEmptyFooter() {
		// Same estimate without extras and with a 50dp footer; two rows give 302 + 220 = 522dp.
		int headheight = ScreenUtils.dpToPx(50 + 247 + 5);
		int footerHeight = ScreenUtils.dpToPx(50);
		int total = 0;
		total = headheight + ScreenUtils.dpToPx(110) * circleModels.size();
		listView.updateFirstEmptyView(total, footerHeight);
	}
}
