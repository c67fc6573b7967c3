/*
 * Binds topic posts into recycled TopicPostItemView rows and wires each row's long-press, comment,
 * support, resend and delete listeners back into the adapter. User actions record the touched row
 * in the shared fields position, currentPost, itemView and currentItemView. Later steps (menus,
 * copy, edit, report, share, like toggling) read those fields, so the action that sets them must
 * run first. Network work goes through a CircleOperator initialised with operateHelper. Its
 * replies come back through the static handleMessage, which patches the list, flips flags and
 * notifies operateListener. Subclasses can override the protected hooks and keys to change extras,
 * comment type and request endpoints.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.send.activity.Send_ModifyPostActivity;
import net.quameto.guluguluapp.common.send.sendsystem.bean.SSTM_SaveSetBean;
import net.quameto.guluguluapp.common.send.ui.VoteView;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.CircleConstants;
import net.quameto.guluguluapp.module.circle.CircleDialogs;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.huodong.activity.HuodongDetailActivity;
import net.quameto.guluguluapp.module.huodong.activity.HuodongExtendActivity;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.BaseTopicPostActivity;
import net.quameto.guluguluapp.module.topic.TopicPostActivity;
import net.quameto.guluguluapp.module.topic.TopicPostCommentActivity;
import net.quameto.guluguluapp.module.topic.TopicPostCommentManageActivity;
import net.quameto.guluguluapp.module.topic.bean.BaseTopicModel;
import net.quameto.guluguluapp.module.topic.bean.Score;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.TopicPostItemView;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.ui.YesNoDialog;
import net.quameto.guluguluapp.ui.mytextview.EmojiTextLayout;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.DebugLogcat;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

public abstract class BaseTopicPostAdapter extends BaseCircleAdapter<TopicPost> {

	/**
	 * Read only by openCommentActivity, which forwards it to the normal comment screen.
	 */
	private int isTopicMember;
	/**
	 * Guards against overlapping support requests: onSupportClick clears it before sending, and
	 * only a 33 or 34 reply in handleMessage sets it back to true.
	 */
	protected boolean canOperate = true;
	/**
	 * Passed to the join dialog in showCirclePopup.
	 */
	protected boolean disabled = false;
	/**
	 * Passed to every CircleOperator and dialog so their replies reach handleMessage through this
	 * adapter.
	 */
	public final TopicPostHandler operateHelper = new TopicPostHandler(this);

	/**
	 * Membership level that drives menus and permissions; the default of 1 is also what a
	 * successful 10, 11 or 12 reply restores.
	 */
	protected int memberType = 1;
	private int circleStatus;
	private int circleFlags;
	private int circleAccess;
	private String circleId;
	private String circleName;
	private String topicId;
	/**
	 * Compared against 0, 2 and PageShowModel.Normal to choose which listeners, bottom bar and
	 * comment screen apply.
	 */
	protected int pageType;
	/**
	 * 0 marks deleted posts in place and caps score names at two lines; any other value removes
	 * deleted posts and lets the names run to unlimited lines.
	 */
	protected int viewType = 0;
	protected String sendType = "upload_topic_post";

	/**
	 * Index of the row last acted on, shared by menus, requests and bindCommentView.
	 */
	protected int position;

	protected TopicPost currentPost;

	protected View itemView;

	protected TopicPostItemView currentItemView;

	protected List<String> menuItems;
	MiddleListDialog actionMenu;

	YesNoDialog confirmDialog;
	private String topicTitle;
	private YesNoDialog sharePopup;
	TextSelectedCallback commentListener;
	private ValueSelectedCallback operateListener;

	protected List<Integer> operateViewList;

	IndexSelectedCallback heightListener;

	/**
	 * Running height estimate used by bindItemListeners to stop measuring once a screenful is
	 * covered; resetViewHeights sets it back to 0.
	 */
	int screenHeight = 0;

	public BaseTopicPostAdapter(Context cxt, List<?> l, String topicId) {
		super(cxt, l);
		this.topicId = topicId;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	/**
	 * The Bundle in msg.obj carries one "id" value: what 5 and 4 treat it as a username, and every
	 * other code treats it as a post id. msg.arg2 == 1 marks success for most codes, but 33 and 34
	 * act on arg2 == 0. What 7 is received and ignored.
	 */
	public static void handleMessage(BaseTopicPostAdapter adapterHelper,Message msg) {
		Bundle data = (Bundle) msg.obj;
		String userName = data.getString("id");
		if (msg.what == 5) {
			// Silences every post by that user, not just one, since setSilencedByUsername scans
			// the whole list.
			adapterHelper.setSilencedByUsername(userName, 1);
		} else if (msg.what == 4) {
			adapterHelper.setSilencedByUsername(userName, 0);
		} else if (msg.what == 7) {

		} else {
			TopicPost post = adapterHelper.findPostById(userName);
			switch (msg.what) {
			case 10:
			case 11:
				// With no break, a successful 10 or 11 both finishes the activity with result 567
				// and runs the 12 branch, resetting memberType to 1 and reporting 12 to the
				// listener.
				if (msg.arg2 == 1) {
					adapterHelper.finishWithResult(msg.what);
				}
				// falls through to the membership change handling
			case 12:
				if (msg.arg2 == 1) {
					adapterHelper.memberType = 1;
					if (adapterHelper.operateListener != null)
						adapterHelper.operateListener
								.onValueSelected(12);
				}
				break;
			case 26:
				// A soft-deleted post keeps its row when viewType is 0; otherwise the row is
				// dropped. Row heights are reset either way because positions shift.
				if (msg.arg2 == 1 && post != null) {
					if (adapterHelper.viewType == 0) {
						post.setIssoftdelete(1);
					} else {
						adapterHelper.list.remove(post);
					}
					adapterHelper.resetViewHeights();
					adapterHelper.notifyDataSetChanged();
					if (adapterHelper.operateListener != null) {
						adapterHelper.operateListener.onValueSelected(26);
					}
				}
				break;
			case 31:
				if (msg.arg2 == 1) {
					if(post!=null)
						post.setIsCollectDeleteing(0);
				}
				break;
			case 33:
			case 34:
				// Re-enables support clicks whatever the outcome. On failure (arg2 0)
				// toggleSupport runs again to undo the optimistic toggle made in onSupportClick.
				adapterHelper.canOperate = true;
				if (msg.arg2 == 0) {
					adapterHelper.toggleSupport(adapterHelper.currentItemView,post);
				}
				break;
			}
		}
	}

	/**
	 * Requires currentItemView and currentPost to be set. The old height is read before any update
	 * so HeaderLayoutListener can compare it with the height after the next layout pass.
	 */
	private void bindPostView() {
		final int oldHeight = currentItemView.getHeight();
		updateCommentBackground(currentItemView, currentPost);
		// 1.1 获取support,fire数据
		if (currentItemView.getBottomView() != null) {
			currentItemView.getBottomView().updateLoveStats(currentPost.getEvaluatecount(),
					currentPost.getCommentcount(),currentPost.getIsSupport(),currentPost.getIsFire());
		}

		if (currentItemView.getCommentView() != null) {
			if (currentPost.getScoreList() != null && currentPost.getScoreList().size() > 0) {
				currentItemView.ensureCommentAttached();
			}

			showScoreNames();
			currentItemView.getCommentView().setCommentsData(viewType, currentPost.getScoreList(),
					currentPost.getCommentList());
		}
		// 1.4 获取底部布局数据
		currentItemView.updateBottomArea(currentPost);
		currentItemView.getViewTreeObserver().addOnGlobalLayoutListener(
				new HeaderLayoutListener(this, oldHeight));
	}

	/**
	 * Joins the nicknames with "、", so scores A, B, C give "A、B、C". The text is laid out at 15
	 * with a width of the short screen side minus 80dp and 7.5dp padding on all four sides.
	 */
	private void showScoreNames() {
		List<Score> scores = currentPost.getScoreList();

		if (scores != null && scores.size() > 0) {
			String text = scores.get(0).getNickname();
			int length = scores.size();
			for (int i = 1; i < length; i++) {
				text = text + "、" + scores.get(i).getNickname();
			}

			int maxLines = viewType == 0 ? 2 : Integer.MAX_VALUE;
			EmojiTextLayout.layoutTextWithPadding(context, text, 15, ScreenUtils.getShortSide()
					- ScreenUtils.dpToPx(80), maxLines, ScreenUtils.dpToPx(7.5f),
					ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(7.5f), ScreenUtils.dpToPx(7.5f));
		}
	}

	/**
	 * Acts only for pageType 0 and viewType 0 with a stored itemView: row 0 gets the counts
	 * layout, other rows the full bar.
	 */
	final void updateBottomView() {
		if ((pageType == 0) && (viewType == 0) && (itemView != null)) {
			((TopicPostItemView) itemView).getBottomView().setVisibility(View.VISIBLE);
			if (position == 0) {
				((TopicPostItemView) itemView).getBottomView().layoutCounts();
			} else {
				((TopicPostItemView) itemView).getBottomView().layoutFullBar();
			}
		}
	}

	/**
	 * Linear scan returning the first post whose id matches; an empty id or no match gives null.
	 */
	protected TopicPost findPostById(String id) {
		if (!TextUtils.isEmpty(id)) {
			int length = list.size();
			for (int i = 0; i < length; i++) {
				if (list.get(i).getId().equals(id)) {
					return list.get(i);
				}
			}
		}
		return null;
	}

	/**
	 * Requires the context to be an Activity. It reports result code 567 with the message code
	 * under "operateType" and then closes the screen.
	 */
	protected void finishWithResult(int msgWhat) {
		Intent intent = new Intent();
		intent.putExtra("operateType", msgWhat);
		((Activity) context).setResult(567, intent);
		((Activity) context).finish();
	}

	/**
	 * level is stored as memberType, so this overrides any earlier setMemberType or
	 * setMemberLevel.
	 */
	public void setCircleInfo(int flags, int access, int status, String id, String name,
			int circleType, int level) {
		circleFlags = flags;
		circleAccess = access;
		this.circleStatus = status;
		circleId = id;
		circleName = name;
		this.setCircleType(circleType);
		memberType = level;
	}

	/**
	 * Mode 0 resends and any other mode asks to delete. isResending prevents a second resend of a
	 * post already in progress. The post is sent with request code 2001 only to the two host types
	 * checked below; any other host gets the status change and refresh but no dispatch.
	 */
	protected void resendPost(int mode, int pos, TopicPost post) {
		currentPost = post;
		position = pos;
		if (mode == 0) {
			if (!post.isResending) {
				post.bean.setReSend(true);
				post.setIsSendFail(YoYoEnum.SendStatus.Sending.getValue());
				notifyDataSetChanged();
				Intent i = new Intent();
				i.putExtra("post", post);
				if (context instanceof BaseTopicPostActivity) {
					((BaseTopicPostActivity) context).dispatchResult(2001, i);
				} else if (context instanceof HuodongDetailActivity) {
					((HuodongDetailActivity) context)
							.onActivityResult(2001, 2001, i);
				}
			}
		} else {
			showDeleteConfirm();
		}

	}

	/**
	 * The popup's dismiss callback is installed only when none exists, so repeated opens keep the
	 * first ReplyRefreshListener.
	 */
	protected void showOperateMenu(int pos, View anchorView, List<Integer> operates,
			String userName, String postId, String msgPost) {
		this.position = pos;

		CircleOperator helper = getOpeateUtils();
		helper.initialize(context, operateHelper);
		helper.showPopupWithOffset(anchorView, operates, position, circleId, getCircleType(),
				userName, getOperateKey(), postId, msgPost, pageType);
		if (helper.getPopup() != null && helper.getPopup().getDismissCallback() == null) {
			helper.getPopup().setDismissCallback(new ReplyRefreshListener(this));
		}
	}

	public void showCirclePopup(int role, String body) {
		// Passes the previous dialog in and keeps the one returned, so the dialog can be reused
		// across calls.
		sharePopup = CircleDialogs.showJoinDialog(context, sharePopup, operateHelper, circleId,
				YoYoEnum.CircleType.CircleTypeEnum(getCircleType()), role, body, disabled);
	}

	/**
	 * Stores the touched row and fills operateViewList from the list entry at pos; nothing is
	 * shown here.
	 */
	public void showMemberOperate(int pos, TopicPost post, View anchorView,
			TopicPostItemView itemView) {
		if (operateViewList == null) {
			operateViewList = new ArrayList<Integer>();
		}
		this.itemView = itemView;
		this.position = pos;
		currentPost = post;
		ContentTextUtils.fillCirclePermissions(operateViewList, getCircleType(), list.get(position)
				.getIsMember(), list.get(position).getIsSilenced(),
				26);
	}

	protected void appendExtras(Bundle b) {
	}

	/**
	 * getView calls this on every bind, so listeners are reassigned each time a recycled view gets
	 * a new position.
	 */
	protected void bindItemListeners(final View convertView, final int pos) {
		TopicPost post = list.get(pos);
		if (post != null) {
			if (DebugLogcat.DEBUG) {
				DebugLogcat.logDebug(
						"BaseTopicPostAdapter",
						"getView : " + post.viewHeight + "   " + convertView.getHeight() + "  "
								+ (screenHeight + convertView.getHeight()));
			}
			// Height measuring runs only for unmeasured posts while the estimate is below the long
			// side minus 50dp. With more than 10 posts it stops measuring, jumps the estimate to a
			// full screen and reports it once. Smaller lists measure each row after layout through
			// PostLayoutListener.
			if (post.viewHeight == 0
					&& screenHeight < ScreenUtils.getLongSide() - ScreenUtils.dpToPx(50)) {
				if (getCount() > 10) {
					if (heightListener != null) {
						screenHeight = ScreenUtils.getLongSide();
						heightListener.onIndexSelected(screenHeight);
					}
				} else {
					convertView.getViewTreeObserver().addOnGlobalLayoutListener(
							new PostLayoutListener(this, post, convertView));
				}
			}

			// Failed and upload-failed posts get only the two send-fail listeners; none of the
			// normal listeners below are attached to them.
			if ((post.getSendStatus() == YoYoEnum.SendStatus.Fail.getValue())
					|| (post.getSendStatus() == YoYoEnum.SendStatus.UplodFail.getValue())) { // 发送失败

				TopicPostItemView itemView = (TopicPostItemView) convertView;
				if (itemView.getSendFailView() != null) {
					itemView.getSendFailView().getMsgTextView()
							.setOnClickListener(new PostActionClickListener(this, pos, post));
					itemView.getSendFailView()
							.getDeleteTextView()
							.setOnClickListener(
									new PostAlternateActionClickListener(this, pos, post));
				}
			} else { // 发送成功
				TopicPostItemView postItem = (TopicPostItemView) convertView;

				// Long-press menus are attached only to live posts on page type 0, and one shared
				// listener covers every content part that exists.
				if ((post.getIssoftdelete() == 0) && (pageType == 0)) { // 非删除项
					if (postItem.getContentView() != null) {
						
						PostLongClickListener postLongClickListener = new PostLongClickListener(
								this, pos, post, postItem);
						
						if(postItem.getContentView().getContextTextView()!=null){
							postItem.getContentView().getContextTextView().setOnLongClickListener(postLongClickListener);
						}
						
						if(postItem.getContentView().getImageGridView()!=null){
							postItem.getContentView().setGridImageViewOnLongClickListener(postLongClickListener);
						}
						
						if(postItem.getContentView().getVideoView()!=null){
							postItem.getContentView().getVideoView().setOnLongClickListener(postLongClickListener);
						}
						
						if(postItem.getContentView().getVoteView()!=null){
							postItem.getContentView().getVoteView().setOnItemLongClickListener(postLongClickListener);
						}
						
						if(postItem.getContentView().getActivityView()!=null){
							postItem.getContentView().getActivityView().setOnLongClickListener(postLongClickListener);
						}
					}
				} 

				if (postItem.getCommentView() != null) { // 评论区域
					postItem.getCommentView().setOnClickListener(
							new PostPositionClickListener(this, post, pos));
				}
				if (postItem.getCommentView() != null && postItem.getCommentView().getView() != null) {
					postItem.getCommentView().getView().setOnItemClickListener(
							new PostItemClickListener(this, post, pos));
				}

				if (postItem.getBottomView() != null) { // 底部操作区域
					// Page type 2 gets no bottom-bar click handlers.
					if (pageType != 2) {
						postItem.getBottomView().setRight1OnClickListener(
								new PostItemViewClickListener(this, postItem, post, pos));
						postItem.getBottomView().setRight2OnClickListener(
								new PostSendClickListener(this, post, pos));
					}
				}
			}
		}
	}

	/**
	 * Same as showOperateMenu but uses the stored position and installs PostRefreshListener as the
	 * dismiss callback.
	 */
	protected void showOperatePopup(View anchorView, List<Integer> operates, String userName,
			String postId, String msgPost) {
		CircleOperator helper = getOpeateUtils();
		helper.initialize(context, operateHelper);
		helper.showPopupWithOffset(anchorView, operates, position, circleId, getCircleType(),
				userName, getOperateKey(), postId, msgPost, pageType);
		if (helper.getPopup() != null && helper.getPopup().getDismissCallback() == null) {
			helper.getPopup().setDismissCallback(new PostRefreshListener(this));
		}
	}

	protected void showPostOperateMenu(View anchorView, TopicPost post, int pos) {
		if (operateViewList == null) {
			operateViewList = new ArrayList<Integer>();
		}
		ContentTextUtils.fillCirclePermissions(operateViewList, getCircleType(),
				post.getIsMember(), post.getIsSilenced(), 26);
		showOperateMenu(pos, anchorView, operateViewList, post.getId(), post.getUsername(), post.getNickname());
	}

	/**
	 * Updates every post by userName, so all of that user's rows show the new silence state.
	 */
	protected void setSilencedByUsername(String userName, int silenced) {
		int totalSize = list.size();
		for (int i = 0; i < totalSize; i++) {
			if (list.get(i).getUsername().equals(userName)) {
				list.get(i).setIsSilenced(silenced);
			}
		}
	}

	/**
	 * Keeps the caller's list object itself, so later changes to it show up here on the next
	 * refresh.
	 */
	public void updatePosts(List<TopicPost> result) {
		this.list = result;
		notifyDataSetChanged();
	}

	public void setCommentListener(TextSelectedCallback cb) {
		this.commentListener = cb;
	}

	public void setHeightListener(IndexSelectedCallback heightListener) {
		this.heightListener = heightListener;
	}

	public void setOperateListener(ValueSelectedCallback lt) {
		this.operateListener = lt;
	}

	/**
	 * Reads the position field, so the caller must set it first. For example, a Member pressing
	 * someone else's plain text post gets copy, share, collect and tip. Levels above Member get
	 * manage instead of tip, except on row 0. Non-members get only tip, and only on others' posts.
	 */
	public void buildMenuItems(BaseTopicModel content) {
		if (menuItems == null) {
			menuItems = new ArrayList<String>(4);
		} else {
			menuItems.clear();
		}
		if (memberType > YoYoEnum.CircleMemberType.NoMember.value) {
			if (!TextUtils.isEmpty(content.getTxt())) {
				menuItems.add(context.getString(R.string.copy));
			}
			if (!content.hasVideo() && !content.hasRecs()
					&& !content.hasPromotion() && !content.hasVote()) {
				menuItems.add(context.getString(R.string.share));
			}
			if (!content.hasVote() && !content.hasPromotion()) {
				menuItems.add(context.getString(R.string.collect));
			}
		}

		if (memberType > YoYoEnum.CircleMemberType.NoMember.value) {
			if (XmppUtils.getCurrentUserName().equals(content.getUsername())) {
				if (!content.hasVote() && !content.hasRecs()) {
					menuItems.add(context.getString(R.string.editing));
				}
			} else {
				if (this.memberType == YoYoEnum.CircleMemberType.Member.value) {
					menuItems.add(context.getString(R.string.tip));
				} else {
					if (position != 0) {
						menuItems.add(context.getString(R.string.manage));
					}
				}
			}
		} else { // 非圈友
			if (!XmppUtils.getCurrentUserName().equals(content.getUsername())) {
				menuItems.add(context.getString(R.string.tip));
			}
		}
	}

	protected void onPostClick(TopicPost post, int pos) {
	}

	/**
	 * Posts with floor index 0 never open the comment screen from here.
	 */
	protected void openComments(TopicPost post, int pos, int what) {
		if (post.getFloorindex() != 0) {
			openCommentActivity(post, pos, what);
		}
	}

	protected void bindPostAt(TopicPostItemView bindI, int bindIdx) {
		currentPost = list.get(bindIdx);
		toggleSupport(bindI,currentPost);
	}

	/**
	 * The null check and starting score list come from post, but the support flag, count and
	 * stored list are read and written on currentPost, so callers set currentPost to the same post
	 * first.
	 */
	protected void toggleSupport(TopicPostItemView bindI, TopicPost post) {
		if (post != null) {
			List<Score> scores = post.getScoreList();
			if (scores == null) {
				scores = new ArrayList<Score>();
			}
			if (currentPost.getIsSupport() == 1) {
				currentPost.setIsSupport(0);
				currentPost.setEvaluatecount(currentPost.getEvaluatecount() - 1);
				int i = 0;
				// Removes every score carrying the current user's nickname. After a removal i
				// stays put because the next item shifts into slot i. For example, [me, A, me]
				// becomes [A, me] and then [A].
				while (i < scores.size()) {
					if (scores.get(i) != null) {
						if (XmppUtils.getCurrentUser().getNickname()
								.equals(scores.get(i).getNickname())) {
							scores.remove(i);
							continue;
						}
						i++;
					}
				}
				currentPost.setScoreList(scores);
			} else {
				currentPost.setIsSupport(1);
				currentPost.setEvaluatecount(currentPost.getEvaluatecount() + 1);
				Score userScore = new Score();
				userScore.setNickname(XmppUtils.getCurrentUser().getNickname());
				// Inserting at index 0 puts the user's name first in the joined names.
				scores.add(0, userScore);
				currentPost.setScoreList(scores);
			}
			bindPostView();
		}
	}

	protected void onSupportClick(TopicPostItemView view, TopicPost post, int pos) {
		// Non-members get the join dialog with role 12 instead of a request, whatever the post's
		// current support state.
		if (YoYoEnum.CircleMemberType.isNoMember(memberType)) {
			if (post.getIsSupport() == 1) {
				showCirclePopup(
						12,
						context.getResources().getString(R.string.not_gulu_member_to));

			} else {
				showCirclePopup(
						12,
						context.getResources().getString(R.string.not_gulu_member_to));
			}
		} else {
			if (post.sendStatus != YoYoEnum.SendStatus.Success.getValue()) {
				ToastUtil.showToast(R.string.sending);
			} else {
				if (canOperate) {
					this.position = pos;
					currentItemView = view;
					currentPost = post;
					canOperate = false;
					// The toggle is applied locally before the request, so the request sends "0"
					// when the post is now supported and "1" when it is not. A failed reply
					// reverts the toggle through handleMessage.
					bindPostAt(currentItemView, position);
					String cachKey = getCacheKey();
					CircleOperator helper = this.getOpeateUtils();
					helper.initialize(context, operateHelper);
					helper.setMemberInfo(getCircleType(), circleId);
					if (currentPost.getIsSupport() == 0) {
						helper.requestPostOperate(cachKey,
								"0",
								currentPost.getId(), position);
					} else {
						helper.requestPostOperate(cachKey,
								"1",
								currentPost.getId(), position);

					}
				}
			}
		}
	}

	/**
	 * Clears all measured heights and the running estimate so bindItemListeners measures again
	 * from the first row; needed after rows are removed or resized.
	 */
	public void resetViewHeights() {
		screenHeight = 0;
		int length = list.size();
		for (int i = 0; i < length; i++) {
			TopicPost post = list.get(i);
			post.viewHeight = 0;
		}
	}

	public void setIsTopicMember(int isMember) {
		isTopicMember = isMember;
	}

	/**
	 * Sets position and currentPost before buildMenuItems because the menu choice and the later
	 * action methods read them. The dialog and its listeners are created once and reused, and an
	 * empty item list shows nothing.
	 */
	public void showLongPressMenu(int pos, TopicPost post, View anchorView, TopicPostItemView itemV) {
		// The menu's actions (edit, report, favourite) work on the pressed post.
		this.position = pos;
		currentPost = post;
		buildMenuItems(post);
		if ((menuItems != null) && (menuItems.size() != 0)) {
			if (actionMenu == null) {
				actionMenu = new MiddleListDialog(context);
				actionMenu.setOnItemClickListener(new TopicMenuItemClickListener(this));
				actionMenu.setOnBackPressedListener(new TopicRefreshListener(this));
			}
			actionMenu.setItems(menuItems);
			actionMenu.show();
		}
	}

	public void setTopicTitle(String title) {
		this.topicTitle = title;
	}

	protected void openCommentPage(TopicPost post, int pos) {
		if (pos != 0) {
			openCommentActivity(post, pos, 1);
		}
	}

	/**
	 * Posts that are not fully sent only show a toast. appendExtras runs first, so any subclass
	 * extra sharing a key with the fixed entries below is overwritten.
	 */
	protected void openCommentActivity(TopicPost post, int pos, int what) {
		if (post.sendStatus != YoYoEnum.SendStatus.Success.getValue()) {
			ToastUtil.showToast(R.string.sending);
		} else {
			this.position = pos;
			Intent intent = new Intent();
			if (pageType == YoYoEnum.PageShowModel.Normal.getValue()) {
				intent.setClass(context, TopicPostCommentActivity.class);
				intent.putExtra("isTopicMember", isTopicMember);
			} else {
				intent.setClass(context, TopicPostCommentManageActivity.class);
			}
			Bundle bundle = new Bundle();
			appendExtras(bundle);
			bundle.putInt("memberType", memberType);
			bundle.putString("topicId", topicId);
			bundle.putString("postId", post.getId());
			bundle.putInt("adapterType", getAdapterType());
			bundle.putInt(CircleConstants.circleTypeKey, getCircleType());
			bundle.putString("circleName", circleName);
			bundle.putBoolean("is_topicpost_creator",
					post.getUsername().equals(XmppUtils.getCurrentUserName()) ? true : false);
			bundle.putInt("pageType", pageType);
			bundle.putString("topic_title", topicTitle);
			bundle.putString("circleId", circleId);
			bundle.putSerializable("topicPost", post);
			bundle.putInt("clickType", what);
			bundle.putString("sendType", sendType);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}

	protected void updateCommentBackground(TopicPostItemView postItem, TopicPost post) {
		if (postItem.getCommentView() == null) {
			postItem.ensureCommentView();
		}
		// Both branches currently apply the same transparent background.
		if ((post.getEvaluatecount() != 0) || (post.getCommentcount() != 0)) {
			postItem.getCommentView().setBackgroundResource(
					android.R.color.transparent);
		} else {
			postItem.getCommentView().setBackgroundResource(
					android.R.color.transparent);
		}
	}

	public int getPosition() {
		return position;
	}

	public void setPageType(int type) {
		pageType = type;
	}

	public void setCircleId(String id) {
		circleId = id;
	}

	public String getCircleId() {
		return circleId;
	}

	public void setMemberType(int type) {
		memberType = type;
	}

	public void setCircleName(String name) {
		circleName = name;
	}

	public TopicPost getCurrentPost() {
		return currentPost;
	}

	public void setMemberLevel(int level) {
		memberType = level;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	/**
	 * Endpoint key for the support request in onSupportClick; subclasses can return another.
	 */
	public String getCacheKey() {
		return ApiConfig.scoreTopicPost();
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	protected boolean isAllowed(String username) {
		return true;
	}

	public int getAdapterType() {
		return 12;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		View view;
		if (convertView == null) {
			view = new TopicPostItemView(context);
			((TopicPostItemView) view).setAdapter(this);
		} else {
			view = convertView;
		}
		TopicPostItemView postItem = (TopicPostItemView) view;
		postItem.setMemberType(getMemberType());
		postItem.setVoteViewType(viewType);
		postItem.setManageType(pageType);
		postItem.setBottomValues(circleFlags, circleAccess, circleStatus);
		TopicPost post = list.get(pos);
		postItem.bindPostAsChild(pos, post);
		if (post.hasVote()) {
			VoteView.memberType = memberType;
			VoteView.circleType = getCircleType();
			VoteView.circleId = getCircleId();
		}
		view.setBackgroundResource(R.color.appbg);
		bindItemListeners(view, pos);
		if (DebugLogcat.DEBUG) {
			DebugLogcat.logDebug("XFooterView", "getView : " + pos + "   " + post.viewHeight + "   "
					+ screenHeight);
		}
		return view;
	}

	public String getModuleType() {
		return "3";
	}

	protected int getCommentType() {
		return 1;
	}

	/**
	 * Endpoint key used by the operate popups and by cancelCollect.
	 */
	public String getOperateKey() {
		return ApiConfig.softDeleteTopicPost();
	}

	/**
	 * The dialog is built once; later calls only show it again.
	 */
	public void showDeleteConfirm() {
		if (confirmDialog == null) {
			confirmDialog = new YesNoDialog(context);
			confirmDialog.setContent("是否删除");
			confirmDialog.setNoButton("取消", new DismissClickListener(this));
			confirmDialog.setYesButton("确认", new DeletePostClickListener(this));
		}
		confirmDialog.show();
	}

	public int getMemberType() {
		return memberType;
	}

	/**
	 * Copies the text of currentPost, so a menu action must have set currentPost first.
	 */
	protected void copyContent() {
		ClipboardManager clip = ((ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE));
		clip.setText(currentPost.getContent().getTxt());
		ToastUtil.showToast(R.string.had_copy_to_clipboard);
	}

	/**
	 * On the list view, floor 0 posts pass topicId as the reply target and other posts pass their
	 * own id. Other view types always pass the post id. The module is getAdapterType() - 1, which
	 * is 11 with the default type.
	 */
	protected void replyPost() {
		if (viewType == 0) {
			if (currentPost.getFloorindex() == 0) {
				ActivityLauncher.startShare(context, getAdapterType() - 1, topicTitle, circleId, topicId,
						topicId, isAllowed(currentPost.getUsername()), currentPost.getContent());
			} else {
				ActivityLauncher.startShare(context, getAdapterType() - 1, topicTitle, circleId, topicId,
						currentPost.getId(), isAllowed(currentPost.getUsername()), currentPost.getContent());
			}
		} else {
			ActivityLauncher.startShare(context, getAdapterType() - 1, topicTitle, circleId, topicId,
					currentPost.getId(), isAllowed(currentPost.getUsername()), currentPost.getContent());
		}

	}

	/**
	 * Reports the post at the stored position, using getCommentType() as the object type.
	 */
	protected void reportPost() {
		CircleOperator helper = getOpeateUtils();
		helper.initialize(context, operateHelper);
		helper.requestObjectReport(position, currentPost.getId(),
				getCommentType(), 0);
	}

	protected void sharePost() {
		CircleOperator helper = getOpeateUtils();
		helper.initialize(context, operateHelper);
		helper.requestPostAction(position, currentPost.getId(), getModuleType());
	}

	/**
	 * Promotion posts open the activity editor with a new save bean. Other posts open the modify
	 * screen. That branch adds the recommend info only when the adapter is hosted in
	 * TopicPostActivity. Result code 200 is used in both cases.
	 */
	protected void editPost() {
		Intent i = new Intent();
		if (currentPost.hasPromotion()) {
			i.setClass(context, HuodongExtendActivity.class);
			i.putExtra("circleId", circleId);
			Bundle b = new Bundle();
			// Replaces any existing bean on the post, which drops resend state held by a previous
			// bean.
			currentPost.bean = new SSTM_SaveSetBean();
			currentPost.bean.setModule(getAdapterType() - 1);
			currentPost.bean.setParentId(topicId);
			currentPost.bean.setSid(currentPost.getId());
			currentPost.bean.setAid(currentPost.getContent().ap.aid);
			b.putSerializable("topic", currentPost);
			i.putExtra("parent_id", topicId);
			i.putExtra("sid", currentPost.getId());
			i.putExtras(b);
		} else {
			i.setClass(context, Send_ModifyPostActivity.class);
			i.putExtra("type", "mod ");
			i.putExtra("content", currentPost.getContent());
			i.putExtra("module", getAdapterType() - 1);
			i.putExtra("postId", currentPost.getId()); // 直接编辑
			i.putExtra("parent_id", topicId);
			i.putExtra("floorIndex", currentPost.getFloorindex());
			if (context instanceof TopicPostActivity) {
				((TopicPostActivity) context).updateRecommendInfo();
				i.putExtra("recommendInfo", ((TopicPostActivity) context).recommendInfo);
			}
		}
		((Activity) context).startActivityForResult(i, 200);
	}

	/**
	 * Sends currentPost's id and position to the getOperateKey() endpoint.
	 */
	protected void cancelCollect() {
		CircleOperator helper = getOpeateUtils();
		helper.initialize(context, operateHelper);
		helper.requestPostComment(getOperateKey(),
				currentPost.getId(), position);
	}

	/**
	 * Requires itemView to hold a TopicPostItemView and position to index the list. A freshly
	 * created operateViewList is passed empty because nothing fills it here.
	 */
	protected void bindCommentView() {
		TopicPostItemView itemView = (TopicPostItemView) this.itemView;
		TopicPost post = list.get(position);
		if (itemView.getBottomView() != null) {
			itemView.getBottomView().setVisibility(View.VISIBLE);
			if (operateViewList == null) {
				operateViewList = new ArrayList<Integer>();
			}
			itemView.getBottomView().showCommentOnly();
			showOperatePopup(itemView.getBottomView().getCommentTextView(),
					operateViewList, post.getId(), post.getUsername(), post.getNickname());
		}
	}
}
