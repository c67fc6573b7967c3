/*
 * Shows one topic's posts as a list ordered by floor index, loads them page by page from the
 * server or from a cache file, and drives the bottom bar, sort menu and share info around that
 * list. bindData builds the adapter, asks for the floor 0 post through cacheHandler and then calls
 * initTopicData. loadInitialData either starts the cache loader or calls requestPosts through
 * pageHandler. resetPage and nextPage first set requestFloorIndex, requestPageSize, isUp and
 * showType. Loaded pages arrive in onPostsLoaded, which merges them into postList, keeps unsent
 * local posts at the end and positions the list. onDestroy writes the state back through a
 * background save thread unless shouldSaveCache is false.
 */
package net.quameto.guluguluapp.module.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.example.refreshlistviewdemo.wRe.PullToRefreshBase.Mode;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.initapp.LoadingDialog;
import net.quameto.guluguluapp.common.protocol.util.ResponeHandler;
import net.quameto.guluguluapp.common.protocol.util.YoYoClient;
import net.quameto.guluguluapp.module.YoYoApplication;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.friend.activity.ShareContentToFriendActivity;
import net.quameto.guluguluapp.module.friend.been.RecommendInfo;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.adapter.BaseTopicPostAdapter;
import net.quameto.guluguluapp.module.topic.adapter.TopicPostAdapter;
import net.quameto.guluguluapp.module.topic.bean.Content;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.bean.TopicPostResponse;
import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.ui.ActivityBottomView;
import net.quameto.guluguluapp.ui.BottomDialog;
import net.quameto.guluguluapp.util.DebugLog;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.BroadcastUtil;
import net.quameto.guluguluapp.util.EventCodes;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.StorageUtils;
import net.quameto.guluguluapp.util.UserPrefs;
import net.quameto.guluguluapp.util.YoYoEnum.CircleMemberType;
import net.quameto.guluguluapp.util.YoYoEnum.CircleType;
import net.quameto.guluguluapp.util.YoYoEnum.PageShowModel;
import net.quameto.guluguluapp.util.YoYoEnum.RecommendType;
import net.quameto.guluguluapp.util.YoYoEnum.SendStatus;

public class TopicPostActivity extends BaseTopicPostActivity {

	/**
	 * Created on the first showMenu call and reused afterwards; only its item list is rebuilt each
	 * time.
	 */
	BottomDialog menuDialog;
	public RecommendInfo recommendInfo;
	Bundle extras;
	String circleName;
	/**
	 * Compared with CircleMemberType values. Set to Member when a join result or a circle-changed
	 * broadcast arrives, and written to the cache file.
	 */
	int memberType;
	/**
	 * Together with hasChanged, makes onDestroy broadcast the topic update action.
	 */
	boolean shouldLeaveCircle = false;
	protected int circleType = CircleType.PRIVATE.value;
	private String topicTitle;
	String portraitUrl;
	private int manageType;

	protected String username = "";
	/**
	 * The recommend menu item appears only when this is 1 and the user is a circle member.
	 * updatePostFromIntent overwrites it.
	 */
	int isTopicMember = 0;

	/**
	 * Sent as the "type" request parameter and written first to the cache file; 2 is the filtered
	 * mode.
	 */
	int postFilterType = 1;
	/**
	 * Floor the next request starts from. Starts at -1; resetPage and nextPage recompute it.
	 */
	protected int requestFloorIndex = -1;

	/**
	 * 0 asks for floors above the current list, and the response is prepended. 1 asks for floors
	 * below it, and the response is appended. resetPage sets 0 and nextPage sets 1.
	 */
	int isUp = 0;

	protected int topicType;

	int requestPageSize = 10;

	private List<String> menuItems;
	TopicPost firstPost;
	/**
	 * Stays 0 until the first page has been handled. After that, loadInitialData always asks the
	 * server, and onPostAdded picks the other scroll task.
	 */
	private int loadStep = 0;
	private boolean isFromMain = false;

	/**
	 * Decided in unregisterSendReceiver. When true, the first load reads the cache file instead of
	 * the server.
	 */
	boolean useCachedPosts;

	/**
	 * scrollX holds the first visible list position and scrollY the top offset of the first child
	 * view. Both are saved to the cache and restored with setSelectionFromTop.
	 */
	float scrollX = 0, scrollY = 0;
	boolean isFromMe = false;

	int commentCount;
	int scoreCount;

	private int silencedDays;

	/**
	 * Compared with the last visible position in showMenu to tell whether the list end is on
	 * screen.
	 */
	int itemCount = 0;
	int headerCount = 0;

	/**
	 * True once the window starting at floor 0 is shown. onPostsLoaded then drops already-sent
	 * posts before inserting.
	 */
	boolean isFirstPage = false;
	protected ActivityBottomView bottomView;

	boolean applyJoinCircle;

	/**
	 * Sent as "showType". In onPostsLoaded, "1" scrolls through onPostAdded, "0" jumps to the top,
	 * and any other value keeps the position. resetPage and nextPage set -1.
	 */
	int showType = 1;

	/**
	 * Handles the paged requests made by requestPosts.
	 */
	private ResponeHandler<TopicPostResponse> pageHandler = new TopicPostHandler(
			this);

	// if this is set to false, the cache is not saved on destroy.
	boolean shouldSaveCache = true;
	/**
	 * Walks back from the end to the last successfully sent post with a non-negative floor. It
	 * returns -2 when there is none, so nextPage's +1 yields -1. Example: floors 17, 18, 19 sent
	 * plus an unsent post: returns 19, and the next request starts at 20.
	 */
	private int findLastFloorIndex() {
		for (int i = postList.size() - 1; i >= 0; i--) {
			TopicPost post = postList.get(i);
			if ((post.getSendStatus() == SendStatus.Success.getValue()) && ((postList.get(i).getFloorindex() >= 0))) {
				return postList.get(i).getFloorindex();
			}
		}
		return -2;
	}

	/**
	 * Returns the floor of the first successfully sent post, or 0 when none is sent. Negative
	 * floors are not skipped here.
	 */
	private int findFirstFloorIndex() {
		int index = 0;
		for (int i = 0; i < postList.size(); i++) {
			if (postList.get(i).getSendStatus() == SendStatus.Success.getValue()) {
				index = postList.get(i).getFloorindex();
				break;
			}
		}
		return index;
	}

	/**
	 * Both tasks are posted 100 ms later by onPostAdded. This one runs once loadStep is non-zero,
	 * the other while it is still 0.
	 */
	private Runnable scrollToTopTask = new ScrollToBottomTask(this);
	private Runnable scrollToBottomTask = new SmoothScrollTask(this);
	/**
	 * Makes mergeLocalPosts append pendingPosts only on its first call, so they are not added
	 * again on later pages.
	 */
	private boolean hasLoadedLocal = false;
	private Runnable refreshTask = new ResetPostStateTask(this);

	/**
	 * Uses topicpost.cache in the app cache dir when it exists. Otherwise it passes the same file
	 * name under StorageUtils' post cache dir, without checking that this one exists.
	 */
	private void loadCachedPosts() {
		String filepath = getCacheDir().getAbsolutePath() + File.separator
				+ "topicpost.cache";
		File file = new File(filepath);
		if (file.exists()) {
			removeFirstMatchById(filepath);
		} else {
			removeFirstMatchById(StorageUtils.getPostCacheDir() + File.separator
					+ "topicpost.cache");
		}
	}

	/**
	 * Does nothing for an empty list, because the item at the first visible position is read
	 * below.
	 */
	private void showMenu() {
		if (postList.size() == 0) {
			return;
		}
		if (menuDialog == null) {
			menuDialog = new BottomDialog(this);
			menuDialog.setOnItemClickListener(new SortItemClickListener(this));
		}
		if (menuItems == null) {
			menuItems = new ArrayList<String>();
		} else {
			menuItems.clear();
		}

		int firstVisiblePosition = getListView().getFirstVisiblePosition();
		int lastVisiblePosition = getListView().getLastVisiblePosition();

		// Clamps the position into postList. Example: 5 posts and first visible position 7 give cc
		// 4, and lastVisiblePosition becomes itemCount - 1, so the first branch below is not
		// taken.
		int cc = firstVisiblePosition;
		if (cc >= postList.size()) {
			cc = postList.size() - 1;
			if (cc < 0) {
				cc = 0;
			}
			lastVisiblePosition = itemCount - 1;
		}
		// The item at cc is not floor 0 and the list end is off screen: both navigation items. At
		// floor 0: only the second. Otherwise: only the first.
		if ((postList.get(cc).getFloorindex() != 0)
				&& lastVisiblePosition != itemCount - 1) {
			menuItems.add("回到顶部");
			menuItems.add("查看最新");
		} else if (postList.get(cc).getFloorindex() == 0) {
			menuItems.add("查看最新");
		} else {
			menuItems.add("回到顶部");
		}

		// postFilterType == 2 means the list is filtered, so the menu offers the opposite mode.
		if (postFilterType == 2) {
			menuItems.add("查看全部");
		} else {
			menuItems.add("只看楼主");
		}
		menuItems.add("参与的人");

		if ((memberType != CircleMemberType.NoMember.value) && (isTopicMember == 1)) {
			menuItems.add(getString(R.string.recommend_to_family));
		}

		menuDialog.setItems(menuItems);
		menuDialog.show();
	}

	/**
	 * Opens the member list of this topic with the circle type.
	 */
	final void openJoinMembers() {
		JoinTopicMemberActivity.launch(this, topicId, circleType);
	}

	/**
	 * recommendInfo is refreshed first so the share screen gets the current first post content and
	 * image.
	 */
	final void shareToFriend() {
		updateRecommendInfo();
		ShareContentToFriendActivity.startRecommend(this, recommendInfo);
	}

	/**
	 * Reusable buffer for posts that are not marked sent. mergeLocalPosts clears and refills it on
	 * each call.
	 */
	private List<TopicPost> localPosts;

	/**
	 * Appends currentPost, then moves every post whose sendStatus is not Success to the end and
	 * keeps their relative order. Example: [sent A, failed B, sent C] becomes [A, C, B]. The index
	 * only advances when nothing was removed.
	 */
	private void mergeLocalPosts() {
		if (currentPost != null) {
			postList.add(currentPost);
		}
		if (localPosts != null) {
			localPosts.clear();
		}

		int i = 0;
		while (i < postList.size()) {
			TopicPost post = postList.get(i);
			if (post.sendStatus != SendStatus.Success.getValue()) {
				if (localPosts == null) {
					localPosts = new ArrayList<TopicPost>();
				}
				localPosts.add(post);
				postList.remove(post);
			} else {
				i++;
			}
		}

		if (localPosts != null) {
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug("DATABASE DATA", "local posts size : "
						+ localPosts.size());
			}
			postList.addAll(localPosts);
		}

		if (!hasLoadedLocal) {
			hasLoadedLocal = true;
			if (pendingPosts != null) {
				postList.addAll(pendingPosts);
			}
		}
	}
	
	/**
	 * context must be an Activity, because it is cast to start the screen for a result with
	 * request code 0.
	 */
	public static void startForResult(Context context, String topicId,
			boolean isFromMe) {
		Intent intent = new Intent(context, TopicPostActivity.class);
		intent.putExtra("topicId", topicId);
		intent.putExtra("IS_FROM_ME", isFromMe);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * Same as startForResult, plus the given intent flags.
	 */
	public static void startWithFlags(Context context, String topicId,
			boolean isFromMe, int flag) {
		Intent intent = new Intent(context, TopicPostActivity.class);
		intent.putExtra("topicId", topicId);
		intent.putExtra("IS_FROM_ME", isFromMe);
		intent.addFlags(flag);
		((Activity) context).startActivityForResult(intent, 0);
	}

	/**
	 * Shows the loading dialog and sends type 8 with the topic id as objectId to the forward API.
	 * TopicPostAuthorityHandler receives the launch flag, context, topic id and isFromMe to act on
	 * the reply.
	 */
	public static void requestAndStart(final Context context,
			final String topicId, final boolean isFromMe, final boolean launch) {
		LoadingDialog.showLoading(context);
		HashMap<String, String> ps = new HashMap<String, String>();
		ps.put("type", "8");
		ps.put("objectId", topicId);

		YoYoClient.startRequestHadId(ApiConfig.processForward(),
				ps, new TopicPostAuthorityHandler(launch, context, topicId,
						isFromMe));
	}

	/**
	 * Replaces each post's sendStatus with the int stored in UserPrefs under that post's id.
	 */
	void refreshSendStatus(ArrayList<TopicPost> list) {
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).sendStatus = UserPrefs.getInstance(this)
						.getStoredInt(list.get(i).getId());
			}
		}
	}

	/**
	 * For every post in the response, drops any post with the same id from postList, giving the
	 * held object the new content first. This keeps a page from appearing twice after a reload,
	 * and an edited post shows its new content.
	 */
	private void replaceWithNewContent(List<TopicPost> response) {
		for (int j = 0; j < response.size(); j++) {
			TopicPost post = response.get(j);

			// The index advances only when nothing was removed, so consecutive entries with the
			// same id are all removed.
			for (int i = 0; i < postList.size();) {
				TopicPost listedPost = postList.get(i);
				if (post.getId().equals(listedPost.getId())) {
					listedPost.setContent(post.getContent());
					postList.remove(i);
				} else {
					i++;
				}
			}
		}
	}

	// Writes the page state and the sent posts to the cache file.
	void removePostById(String filepath) {
		// Field order below is the file format. The cache reader must read the values back in
		// exactly this order: filter type, floor index, portrait URL, first post, first visible
		// position, posts, member type, circle type, topic membership, counts, topic type,
		// scrollX, scrollY.
		ObjectOutputStream out = null;
		try {
			// Passing false truncates any previous cache file.
			out = new ObjectOutputStream(new FileOutputStream(filepath, false));
			out.flush();
			out.writeObject(postFilterType);
			out.writeObject(requestFloorIndex);
			out.writeObject(portraitUrl);
			out.writeObject(firstPost);
			out.writeObject(getListView().getFirstVisiblePosition());
			int i = 0;
			// Removes unsent posts and posts at floor -1 from the live postList itself, not from a
			// copy, before the list is serialized.
			while (i < postList.size()) {
				if ((postList.get(i).sendStatus == SendStatus.Success
						.getValue())
						&& (postList.get(i).getFloorindex() != -1)) {
					i++;
				} else {
					postList.remove(i);
				}
			}
			out.writeObject(postList);
			out.writeObject(memberType);
			out.writeObject(circleType);
			out.writeObject(isTopicMember);

			out.writeObject(commentCount);
			out.writeObject(scoreCount);
			out.writeObject(topicType);

			// The position is captured again here for scrollX and scrollY, which are written last.
			scrollX = listView.getFirstVisiblePosition();
			View view = listView.getChildAt(0);
			scrollY = view == null ? 0 : view.getTop();

			out.writeObject(scrollX);
			out.writeObject(scrollY);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	// Reads the cache file on a background thread.
	private void removeFirstMatchById(String filepath) {
		new CacheLoadThread(this, filepath).start();
	}

	@Override
	protected void onFirstLoad() {
		// Sets the bar up for page type 1 with the circle id, type, silenced days, join state and
		// name, then raises the shared CircleConstants.isLoading flag.
		if (bottomView != null) {
			bottomView.setupPublicOrPrivate(pendingText, 1, circleType,
					silencedDays, applyJoinCircle, circleName);
		}
		CircleConstants.isLoading = true;
	}

	@Override
	protected void onPostAdded() {
		super.onPostAdded();
		// The scroll runs 100 ms later, after the adapter has laid out the new rows. Which task
		// runs depends on whether the first load has happened.
		if (loadStep != 0) {
			listView.postDelayed(scrollToTopTask, 100);
		} else {
			listView.postDelayed(scrollToBottomTask, 100);
		}
	}

	@Override
	protected void onListChanged() {

	}

	protected void initTopicData() {
		// fetchTopicDetail belongs to the base activity.
		fetchTopicDetail();
	}

	/**
	 * updateRecommendInfo runs before setupSpeakMode because the bar receives recommendInfo. The
	 * bar is sized to the screen's short side and 45 dp high.
	 */
	public void refreshBottomBar() {
		if (bottomView != null) {
			bottomView.setPageType(1);
			bottomView.setParentAndCircleId(topicId, pendingText);
			updateRecommendInfo();
			bottomView.setupSpeakMode(pendingText, memberType, isTopicMember,
					circleType, silencedDays, recommendInfo, applyJoinCircle,
					circleName);

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
					.getLayoutParams();
			params.width = ScreenUtils.getShortSide();
			params.height = ScreenUtils.dpToPx(45.0F);
			bottomView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Height 0 together with GONE keeps the bar from taking space. setListener calls this so the
	 * bar stays hidden until posts load.
	 */
	public void hideBottomBar() {
		if (bottomView != null) {
			bottomView.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomView
					.getLayoutParams();
			params.height = 0;
		}
	}

	public void saveCacheInBackground() {
		new CacheSaveThread(this).start();
	}

	public void loadPosts() {
		if (useCachedPosts) {
			loadCachedPosts();
		} else {
			requestPosts(requestPageSize, requestFloorIndex);
		}
	}

	/**
	 * Created lazily with the topic id. The image defaults to portraitUrl. With images, the URL
	 * becomes the first picture URL plus "#" and its thumbnail field, e.g. "p.jpg" and "t" give
	 * "p.jpg#t". With a video, the video thumbnail is used. Either case switches the type from
	 * TopicNoImage to Topic.
	 */
	public void updateRecommendInfo() {
		if (recommendInfo == null) {
			recommendInfo = new RecommendInfo();
			recommendInfo.setId(topicId);
		}
		String url = portraitUrl;

		recommendInfo.setRecommendType(RecommendType.TopicNoImage);

		if (firstPost != null) {
			Content content = firstPost.getContent();
			if (firstPost.hasImages()) {
				String ext = content.pic.get(0).thm;
				url = content.pic.get(0).url + "#" + ext;
				recommendInfo.setRecommendType(RecommendType.Topic);
			} else if (firstPost.hasVideo()) {
				url = firstPost.getContent().vdo.thm;
				recommendInfo.setRecommendType(RecommendType.Topic);
			}
			recommendInfo.setContent(content.getTxt());
		}

		recommendInfo.setImageUrl(url);
		recommendInfo.setPrivateCircle(circleType == CircleType.PRIVATE.value);
		recommendInfo.setSource(circleName);
	}

	/**
	 * Requests only floor 0 with page size 1, marked for caching, through cacheHandler. This is
	 * separate from the paged requests.
	 */
	public void requestPostList() {
		((TopicPostAdapter) getAdapter()).setMode(postFilterType);
		HashMap<String, String> params = createParams();
		params.put("topicId", topicId);
		params.put("floorIndex", "0");
		params.put("type", postFilterType + "");
		params.put(CircleConstants.pageSizeKey(),"1");
		params.put("isUp",  isUp + "");
		params.put("[isNeedCache]", "1");
		YoYoClient.startRequestHadId(ApiConfig.getPostList(), params,
				cacheHandler);
	}
	
	@Override
	public void dispatchResult(int requestCode, Intent data) {
		super.dispatchResult(requestCode, data);
		// Only request code 8 results that carry a circleId change membership state. Any exception
		// from the adapter cast is ignored, and the bottom bar is refreshed either way.
		if (requestCode == 8) {
			if (data.getStringExtra("circleId") != null) {
				applyJoinCircle = data.getBooleanExtra("isApplyJoinCircle",
						applyJoinCircle);
				try {
					if (data.getBooleanExtra("isMember", false)) {
						memberType = CircleMemberType.Member.value;
						((BaseTopicPostAdapter) getAdapter())
								.setMemberType(memberType);
					} else {
						((BaseTopicPostAdapter) getAdapter())
								.setDisabled(applyJoinCircle);
					}
				} catch (Exception e) {

				}

				refreshBottomBar();
			}
		}
	}

	@Override
	protected void handleBroadcast(Intent intent) {
		super.handleBroadcast(intent);
		String action = intent.getAction();
		if (CircleConstants.interestCircleChangedAction().equals(action)) {
			// Defers a state reset by one second on the title bar's message queue.
			getTitlebar().postDelayed(refreshTask, 1000);
		} else if (CircleConstants.circleChangedAction().equals(action)) {
			memberType = CircleMemberType.Member.value;
			refreshBottomBar();
			((BaseTopicPostAdapter) getAdapter()).setMemberType(memberType);
			// Clears the stored parentId, so unregisterSendReceiver will not match this topic to
			// the cache on a later open.
			UserPrefs.getInstance(getContext()).putString("parentId", "");
		}
	}

	@Override
	protected void onPostsLoaded(List<TopicPost> response, Object flag) {
		// The list becomes visible here, because setListener hid it.
		refreshBottomBar();
		listView.setVisibility(View.VISIBLE);

		((BaseTopicPostAdapter) getAdapter()).setCircleInfo(commentCount,
				topicType, scoreCount, pendingText, circleName,
				circleType, memberType);
		((BaseTopicPostAdapter) getAdapter()).setIsTopicMember(isTopicMember);

		onLoadComplete(3);
		LoadingDialog.hideLoading();
		// An empty page still merges local posts and resets the page state, but skips the parent's
		// handling.
		if ((response == null) || (response.size() == 0)) {
			mergeLocalPosts();
			updateHeaderHeight();
			onPageChanged(1);
			return;
		}

		if (flag != null) {
			// A non-null flag is the parameter map of the request that produced this page.
			HashMap<?, ?> paramsMap = (HashMap<?, ?>) flag;

			// A request with page size "0" returns here, after the loading dialog is hidden, and
			// does not change the list.
			if ("0".equals(paramsMap.get(CircleConstants.pageSizeKey()))) {
				return;
			}
			String isUpValue = (String) paramsMap.get("isUp");
			String floorIndexValue = (String) paramsMap.get("floorIndex");
			String showTypeValue = (String) paramsMap.get("showType");

			// Remembers the topic's first post whenever a page starts at floor 0; recommendInfo
			// and the back result use it.
			if ((response.size() > 0)
					&& (response.get(0).getFloorindex() == 0)) {
				firstPost = response.get(0);
			}

			replaceWithNewContent(response);

			// Parses the requested floor. A first page or a negative floor, such as -1 from
			// nextPage on an empty list, drops posts that were already sent before inserting.
			if (isFirstPage || Integer.valueOf(floorIndexValue) < 0) {
				removeSentPosts();
			}

			if ("0".equals(isUpValue)) {
				postList.addAll(0, response);
			} else {
				postList.addAll(response);
			}

			// Runs after insertion so unsent posts end up behind the new page.
			mergeLocalPosts();
			updateFloorPost(0, currentPost);

			updateHeaderHeight();
			// The list height is the screen's long side minus 100 dp.
			int listViewHeight = ScreenUtils.getLongSide()
					- ScreenUtils.dpToPx(100.0F);
			updateListHeight(listViewHeight);
			notifyDataChanged();

			if (!"0".equals(isUpValue)) {
				isFirstPage = false;
			}

			if ("1".equals(showTypeValue)) {
				onPostAdded();
			} else if ("0".equals(showTypeValue)) {
				getListView().setSelection(0);
			} else {
				if ("0".equals(isUpValue)) {
					// Keeps the reader near the rows seen before the prepend. Example: 10 new
					// posts in a list of 25 select position 12. 10 new posts in a list of 11
					// select 0.
					if ((response.size() + 2) > postList.size()) {
						getListView().setSelection(0);
					} else {
						getListView().setSelection(response.size() + 2);
					}
				}
			}

			if ("0".equals(floorIndexValue)) {
				isFirstPage = true;
			}

			loadStep = 1;
		} else {
			postList.addAll(0, response);
			mergeLocalPosts();
			((BaseTopicPostAdapter) getAdapter()).resetViewHeights();

			((BaseTopicPostAdapter) getAdapter()).setCircleInfo(
					commentCount, topicType,
					scoreCount, pendingText, circleName, circleType,
					memberType);
			((BaseTopicPostAdapter) getAdapter()).setIsTopicMember(isTopicMember);

			updateHeaderHeight();
			refreshBottomBar();
			int listViewHeight = ScreenUtils.getLongSide()
					- ScreenUtils.dpToPx(100.0F);
			updateListHeight(listViewHeight);
			getAdapter().notifyDataSetChanged();
			listView.setSelectionFromTop((int) scrollX, (int) scrollY);
			loadStep = 1;
		}

		onPageChanged(1);
		super.onPostsLoaded(response, flag);
	}

	@Override
	protected void onLocalPostAdded(TopicPost post) {
		super.onLocalPostAdded(post);
		if ((firstPost == null)
				|| (!XmppUtils.getCurrentUserName().equals(
						firstPost.getUsername()))) {
			return;
		}
		post.setIsTopicCreator(1);
	}

	/**
	 * Receives the single floor 0 request from requestPostList.
	 */
	private ResponeHandler<TopicPostResponse> cacheHandler = new TopicFirstPostHandler(
			this);

	protected void onResponse(TopicPostResponse response, Object flag) {

	}

	public void requestPosts(int pageSize, int floorIndex) {
		// A page size of 0 skips the loading marker; onPostsLoaded also ignores such a response.
		if (pageSize != 0) {
			markLoading();
		}

		((TopicPostAdapter) getAdapter()).setMode(postFilterType);
		HashMap<String, String> params = createParams();
		params.put("topicId", topicId);
		params.put("floorIndex", floorIndex + "");
		params.put("type", postFilterType + "");
		params.put(CircleConstants.pageSizeKey(), pageSize + "");
		params.put("isUp", isUp + "");
		params.put("showType", showType + "");
		
		// Only requests for earlier floors (isUp 0) ask for caching.
		if (isUp == 0) {
			params.put("[isNeedCache]", "1");
		}
		
		YoYoClient.startRequestHadId(ApiConfig.getPostList(), params,
				pageHandler);
	}

	/**
	 * Set when the floor 0 post is edited. The back key and back button then return its content
	 * with result code 11.
	 */
	boolean resultChanged = false;

	@Override
	protected void bindData() {
		// The header is added before the adapter is set. The adapter gets "0" when the page is
		// built from cache and "1" otherwise.
		postType = 1;
		addHeader();

		setAdapter(new TopicPostAdapter(this, postList, useCachedPosts ? "0"
				: "1", topicId));

		updateHeaderHeight();

		TopicPostAdapter adapter = (TopicPostAdapter) getAdapter();
		adapter.setTopicTitle(topicTitle);
		adapter.setCircleId(pendingText);
		adapter.setCircleType(circleType);
		adapter.setMemberType(memberType);
		adapter.setPageType(manageType);

		super.bindData();

		refreshBottomBar();

		// Allows pulling from both ends; resetPage and nextPage handle the two directions.
		listView.setMode(Mode.BOTH);
		listView.setMinFooterHeight(ScreenUtils.dpToPx(45.0F));
		// The filter button shows only in manage type 0.
		if (manageType == 0) {
			setRightImage(R.drawable.titlebar_btn_filter_selector_xml);
		}
		setTitleBarTitle("话题详情");
		LoadingDialog.showLoading(this);
		requestPostList();
		initTopicData();

		getAdapter().setCircleType(circleType);
		((BaseTopicPostAdapter) getAdapter()).setMemberLevel(memberType);
		((BaseTopicPostAdapter) getAdapter()).setCircleName(circleName);
		setPageEventCode();
	}

	@Override
	protected void onCustomIntent(Intent data) {
		super.onCustomIntent(data);

		TopicPost post = (TopicPost) data.getSerializableExtra("post");
		((BaseTopicPostAdapter) getAdapter()).resetViewHeights();

		TopicPost current = ((BaseTopicPostAdapter) getAdapter())
				.getCurrentPost();
		if (current != null) {
			current.setContent2(post.getContent());
			current.setIsmodified(1);
			getAdapter().notifyDataSetChanged();

			if ((firstPost != null) && (current.getFloorindex() == 0)) {
				firstPost.setContent2(current.getContent());
				updateRecommendInfo();
				resultChanged = true;
			}
		}
	}

	@Override
	protected void updatePostFromIntent(Intent data) {
		// Copies fresh comment, score, support and content data from the returned post into the
		// listed post with the same id. At most three comments are kept, e.g. 5 returned comments
		// keep the first 3, and their cached color info is cleared before the comments are laid
		// out again.
		isTopicMember = data.getIntExtra("isTopicMember", 0);

		TopicPost post = (TopicPost) data.getSerializableExtra("post");
		if (post == null) {
			return;
		}
		((BaseTopicPostAdapter) getAdapter()).resetViewHeights();
		int commentCount = 0;

		TopicPost listedPost = findPostById(post.getId());
		if (listedPost != null) {
			if (post.getCommentList() != null) {
				for (int i = 0; i < post.getCommentList().size(); i++) {
					TopicComment comment = post.getCommentList().get(i);
					comment.locationColorInfos = null;
				}
				if (post.getCommentList().size() > 3) {
					commentCount = 3;
				} else {
					commentCount = post.getCommentList().size();
				}
			}

			if (listedPost.getCommentList() != null) {
				listedPost.getCommentList().clear();
			} else {
				listedPost.setCommentList(new ArrayList<TopicComment>());
			}
			for (int i = 0; i < commentCount; i++) {
				listedPost.getCommentList().add(post.getCommentList().get(i));
			}
			listedPost.setCommentcount(post.getCommentcount());
			listedPost.setScoreList(post.getScoreList());
			listedPost.setEvaluatecount(post.getEvaluatecount());
			listedPost.setIsSupport(post.getIsSupport());
			listedPost.setContent(post.getContent());
			layoutPostComments(new LinkedList(), listedPost);
			getAdapter().notifyDataSetChanged();
		}
	}

	@Override
	protected void onSendSuccess(final String parentId) {
		// Reloads one second after a send succeeds.
		super.onSendSuccess(parentId);
		getTitlebar().postDelayed(new ReloadTask(this), 1000);

	}

	@Override
	public void onPageChanged(int current) {
		super.onPageChanged(current);
		// The divider is removed when the list is empty or holds only the floor 0 post.
		if (((postList.size() == 1) && (postList.get(0).getFloorindex() == 0))
				|| (postList.size() == 0)) {
			listView.setDivider(null);
		}
	}

	@Override
	protected void findView() {
		super.findView();
		bottomView = (ActivityBottomView) findViewById(R.id.bottom_view);
	}

	@Override
	public void updateEmptyView(int state) {
		// The empty view sits 100 dp from the top.
		listView.updateFirstEmptyView(state, ScreenUtils.dpToPx(100.0F));
	}

	@Override
	protected void getIntentData(Intent data) {
		super.getIntentData(data);
		extras = getIntent().getExtras();
		// Without extras, every field keeps its default. unregisterSendReceiver must run after
		// topicId and isFromMain are read, because it decides cache use from both.
		if (extras != null) {
			circleName = data.getStringExtra("circleName");
			pendingText = extras.getString("circleId");
			username = data.getStringExtra("username");
			circleType = data.getIntExtra(CircleConstants.circleTypeKey,
					CircleType.PRIVATE.value);
			topicTitle = data.getStringExtra("topic_title");
			portraitUrl = data.getStringExtra("portrait_url");
			memberType = data.getIntExtra("memberType", 0);
			manageType = data.getIntExtra("manageType",
					PageShowModel.Normal.getValue());
			topicId = data.getStringExtra("topicId");
			silencedDays = data.getIntExtra("siliencedDays", 0);
			isFromMe = data.getBooleanExtra("IS_FROM_ME", false);
			isFromMain = data.getBooleanExtra("isFromMain", false);
			unregisterSendReceiver();
		}
		// bindData later sets postType to 1.
		postType = 0;
	}

	public void setManageType(int manageType) {
		this.manageType = manageType;
	}

	/**
	 * Loads the floors before the first one shown, up to 10 of them. For example, first floor 25
	 * gives requestFloorIndex 15 with size 10. First floor 4 gives requestFloorIndex 0 with size 4. First
	 * floor 0 gives size 10 from 0.
	 */
	@Override
	protected void resetPage() {
		super.resetPage();
		isUp = 0;
		// isFirstPage is true only when the window starts at 0 and the list already begins at
		// floor 0.
		if (postList.size() > 0) {
			int index = findFirstFloorIndex();
			if (index - 10 < 0) {
				requestPageSize = index;
				if (requestPageSize == 0) {
					requestPageSize = 10;
				}
			} else {
				requestPageSize = 10;
			}
			requestFloorIndex = index - 10;
			requestFloorIndex = requestFloorIndex < 0 ? 0 : requestFloorIndex;

			if ((requestFloorIndex == 0)
					&& (postList.get(0).getFloorindex() == 0)) {
				isFirstPage = true;
			} else {
				isFirstPage = false;
			}

		} else {
			requestFloorIndex = 0;
			isFirstPage = true;
		}

		showType = -1;
		loadInitialData();
	}

	@Override
	protected void nextPage() {
		super.nextPage();
		isFirstPage = false;
		isUp = 1;
		requestPageSize = 10;
		if (postList.size() > 0) {
			requestFloorIndex = findLastFloorIndex() + 1;
		} else {
			requestFloorIndex = -1;
		}
		showType = -1;
		loadInitialData();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only a view with id 16 opens the menu; other clicks are handled by the base class alone.
		if (v.getId() == 16) {
			showMenu();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( R.layout.activity_topic_post_yoyo);
		registerSendReceiver();
		DebugLog.logCaller();
	}

	@Override
	protected void onDestroy() {
		if (shouldSaveCache) {
			saveCacheInBackground();
		}
		if (shouldLeaveCircle || hasChanged) {
			BroadcastUtil.sendBroadcast(this, CircleConstants.topicUpdateAction());
		}

		PlayVoiceView2.stopPlayer();

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors onBackClicked, so the hardware back key also returns the edited first post.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && resultChanged
				&& (firstPost != null)) {
			Intent result = new Intent();
			result.putExtra("content", firstPost.getContent());
			setResult(11, result);
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		PlayVoiceView2.stopPlayer();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("TopicPostActivity", "onRestoreInstanceState");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("TopicPostActivity", "onSaveInstanceState");
		}
	}

	@Override
	protected void onBackClicked() {
		if (resultChanged && (firstPost != null)) {
			Intent result = new Intent();
			result.putExtra("content", firstPost.getContent());
			setResult(11, result);
		}
		super.onBackClicked();
	}

	@Override
	protected void setListener() {
		super.setListener();
		titleBar.setRightButtonClickListener(this);
		if (bottomView != null) {
			bottomView.setOnJoinCircle(new MemberRefreshListener(this));
		}
		getListView().setOnScrollListener(
				new PauseOnScrollListener(YoYoApplication.getInstance()
						.imageLoader, true, true,
						new TopicScrollListener(this)));
		hideBottomBar();
		listView.setVisibility(View.GONE);
	}

	@Override
	protected void loadInitialData() {
		super.loadInitialData();

		if (loadStep == 0) {
			loadPosts();
		} else {
			requestPosts(requestPageSize, requestFloorIndex);
		}
	}

	// The cache is used only when opened from main and the cached parent id
	// matches this topic.
	public void unregisterSendReceiver() {
		// The stored value may carry a "#" suffix; only the part before it is compared, e.g.
		// "abc#2" becomes "abc". A null topicId becomes an empty string and disables the cache.
		String cacheParentId = UserPrefs.getInstance(this).getStoredString(
				"parentId");
		int idx = cacheParentId.indexOf("#");
		if (idx != -1) {
			cacheParentId = cacheParentId.substring(0, idx);
		}

		if (topicId == null) {
			useCachedPosts = false;
			topicId = "";
		} else {
			if (!topicId.equals(cacheParentId)) {
				useCachedPosts = false;
			} else {
				useCachedPosts = true;
			}
			if (!isFromMain) {
				useCachedPosts = false;
			}
		}

	}

	@Override
	protected void registerSendReceiver() {
		receiverFilter.addAction(CircleConstants.interestCircleChangedAction());
		receiverFilter.addAction(CircleConstants.bottomViewUpdateAction());
		receiverFilter.addAction(CircleConstants.circleChangedAction());
		super.registerSendReceiver();
	}

	@Override
	protected void refreshList() {
		ActivityBottomView.exitCircle(getContext(), pendingText);
	}

	protected void setPageEventCode() {
		// Public circles use a different event code from the default.
		String eventCode = EventCodes.srqHtA020;
		if (circleType == CircleType.PUBLIC.value) {
			eventCode = EventCodes.gzqHtA020;
		}
		setEventCode(eventCode);
	}
}
