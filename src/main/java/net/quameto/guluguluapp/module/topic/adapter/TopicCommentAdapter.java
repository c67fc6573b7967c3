/*
 * List adapter for the comments under a topic post. getView inflates or recycles a row, binds it
 * from its TopicComment, attaches click and long-click listeners and posts a height measurement. A
 * long press leads to showOperateDialog, which saves the selected position, model, holder and flag
 * in fields, builds menu labels from member type, module type and authorship, and shows a shared
 * dialog. The menu then calls one of the action methods, which read those saved fields.
 * handleMessage applies the results: it updates silenced state, removes deleted comments and keeps
 * totalHeight in step.
 */
package net.quameto.guluguluapp.module.topic.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.common.api.ApiConfig;
import net.quameto.guluguluapp.common.send.activity.Send_ModifyPostActivity;
import net.quameto.guluguluapp.module.CircleOperator;
import net.quameto.guluguluapp.module.circle.adapter.BaseCircleAdapter;
import net.quameto.guluguluapp.module.circle.adapter.CircleItemClickListener;
import net.quameto.guluguluapp.module.main.xmppmanager.XmppUtils;
import net.quameto.guluguluapp.module.topic.bean.BaseTopicModel;
import net.quameto.guluguluapp.module.topic.bean.TopicComment;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.module.topic.ui.PlayVoiceView2;
import net.quameto.guluguluapp.ui.MiddleListDialog;
import net.quameto.guluguluapp.ui.mytextview.ColorEndSpliteTextView;
import net.quameto.guluguluapp.ui.roundedimageview.RoundedImageView;
import net.quameto.guluguluapp.util.ActivityLauncher;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.MultimediaUtil;
import net.quameto.guluguluapp.util.ScreenUtils;
import net.quameto.guluguluapp.util.ToastUtil;
import net.quameto.guluguluapp.util.YoYoEnum;

/***
 * 主题评论列表的适配器
 */
public class TopicCommentAdapter extends BaseCircleAdapter<TopicComment> {

	/**
	 * Values are compared against YoYoEnum.CircleMemberType; anything above NoMember may copy,
	 * collect and delete own comments.
	 */
	int memberType = 0; // 是否是圈子成员
	/**
	 * Row, model, flag and position of the last item passed to showOperateDialog; the menu action
	 * methods read these, so they hold meaningful values only after that call.
	 */
	private CommentViewHolder selectedHolder;
	private BaseTopicModel selectedModel;
	private int selectedFlag; 
	private int selectedPosition; 
	/**
	 * Reused label list that buildMenu clears and refills each time the dialog is shown.
	 */
	private List<String> menuItems;
	private LayoutInflater inflater;
	/**
	 * Created on the first showOperateDialog and reused after that, together with its item and
	 * back-press listeners.
	 */
	MiddleListDialog menuDialog;
	/*** 模块ID */
	int moduleType;
	/**
	 * Handed to CircleOperator.initialize before each operation; it stays null until setHandler is
	 * called.
	 */
	private Handler handler;
	/**
	 * Permission codes that fillCirclePermissions refills in showOperateDialog; manageComment
	 * passes them on to the operation popup.
	 */
	List<Integer> operationTypes;
	private String topicId;
	private String circleId;
	/**
	 * Replaced by the model's parent id whenever a dialog is opened with index -1.
	 */
	private String parentId;
	OnHeightChangedListener heightListener;
	private OnCommentDeleteListener deleteListener;
	/**
	 * Becomes true once a comment has been removed in handleMessage and is never reset here; read
	 * through isDataChanged.
	 */
	private boolean dataChanged = false;
	/**
	 * 0 is the normal mode, where the row's operation listeners are attached; in the Manage page
	 * mode every row shows its manage label.
	 */
	private int showMode = 0; 
	/**    整个列表的高度*/
	int totalHeight = 0;
	private String ownerId;
 

	/**
	 * circleType goes to the base class through setCircleType; the ids go through init, which can
	 * later replace them on the same adapter.
	 */
	public TopicCommentAdapter(Context context, List<TopicComment> list, int circleType,
			int memberType, int moduleType, String parentId, String topicId,
			String circleId, String ownerId) {
		super(context,list);
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.memberType = memberType;
		this.moduleType = moduleType;
		setCircleType(circleType);
		this.init(parentId, topicId, circleId, ownerId); 
	}
	public void init(String parentId, String topicId, String circleId,String ownerId) {
		this.parentId = parentId;
		this.topicId = topicId;
		this.circleId = circleId;	
		this.ownerId = ownerId;
	}
	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public void setDeleteListener(OnCommentDeleteListener deleteListener) {
		this.deleteListener = deleteListener;
	}
	
	public void setHeightListener(OnHeightChangedListener listener) {
		this.heightListener = listener;
	}
	/*** 收藏主题时用到的类型 */
	private int getDisplayType() {
		// Collect type for the post itself: moduleType 12 gives 1, 22 gives 3, 32 gives 5 and any
		// other value falls back to 1. For example 22 - 1 = 21 selects 3.
		int type = 1;
		if (moduleType - 1 == 11) {
			type = 1;
		} else if (moduleType - 1 == 21) {
			type = 3;
		} else if (moduleType - 1 == 31) {
			type = 5;
		}
		return type;
	}

	private int getOperateType() {
		// Collect type for a single comment, one above the matching post type: 12 gives 2, 22
		// gives 4, 32 gives 6, anything else 1.
		int type = 1;
		if (moduleType - 1 == 11) {
			type = 2;
		} else if (moduleType - 1 == 21) {
			type = 4;
		} else if (moduleType - 1 == 31) {
			type = 6;
		}
		return type;
	}
	/** 举报时用到的模块标识 */
	private String getModuleKey() {
		// Report key by module: 12 gives "1", 22 gives "2", and every other module type, including
		// unknown ones, gives "3".
		String key = "1";
		if (moduleType - 1 == 11) {
			key = "1";
		} else if (moduleType - 1 == 21) {
			key = "2";
		} else {
			key = "3"; 
		}
		return key;
	}
	
	private String getModuleId() {
		// Soft-delete endpoint from ApiConfig for a comment in the current module; a module type
		// other than 12, 22 or 32 keeps the initial value.
		String module = "";
		if (moduleType == 12) {
			module = ApiConfig.softDeleteTopicPostComment();
		} else if (moduleType == 22) {
			module = ApiConfig.softDeleteActivityPostComment();
		} else if (moduleType == 32) {
			module = ApiConfig.softDeleteSharingPostComment();
		}
		return module;
	}

	
	public void setShowMode(int showMode) {
		this.showMode = showMode;
	}
	
	public boolean isDataChanged() {
		return dataChanged;
	}

	public void setTotalHeight(int total) {
		this.totalHeight = total;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final TopicComment comment = list.get(position);
		final CommentViewHolder holder;
		// A new row is inflated without a parent, so list layout params are set explicitly to keep
		// it full width with wrapping height.
		if (convertView == null) {
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.WRAP_CONTENT);
			convertView = inflater.inflate(
					R.layout.topic_post_comment_list_item_yoyo, null);
			convertView.setLayoutParams(params);
			holder = new CommentViewHolder(this);
			holder.commentImageView = (ImageView) convertView.findViewById(R.id.comment_imageview);
			holder.headImageView = (RoundedImageView) convertView.findViewById(R.id.head_imageview);
			holder.nameTextView = (TextView) convertView.findViewById(R.id.name_textview);
			holder.timeTextView = (TextView) convertView.findViewById(R.id.time_textview);
			holder.replyTextView = (ColorEndSpliteTextView) convertView
					.findViewById(R.id.reply_textview);
			// Caps the reply width at the screen's short side minus 120dp of margins so that long
			// text wraps inside the row.
			holder.replyTextView.setMaxWidth(ScreenUtils.getShortSide() - ScreenUtils.dpToPx(120f)); //  边距
			holder.lineView = convertView.findViewById(R.id.line_view);
			holder.activityView = (PlayVoiceView2) convertView.findViewById(R.id.activity_view);
			holder.manageTextView = (TextView)convertView.findViewById(R.id.manage_textview);
			holder.otherClickedView = convertView.findViewById(R.id.other_clicked_view);
			convertView.setTag(holder);
			holder.activityView.setView(1);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// Binding runs for new and recycled rows alike, and the listeners below are created again
		// so they capture the current position and comment.
		bindComment(holder, position);
		
		// Only the first row shows the comment icon, and only that row gets the icon's click
		// listener.
		if (position == 0) {			
			holder.commentImageView.setOnClickListener(new CircleItemClickListener(this, position, 40));
		} 
		holder.headImageView.setOnClickListener(new CircleItemClickListener(this, position, 14));

		if (showMode == 0) { // 正常情况才能侦听Operate
			holder.otherClickedView.setOnClickListener(new CircleItemClickListener(this, position, 13, convertView));
			holder.otherClickedView.setOnLongClickListener(new CommentLongClickListener(this, comment, holder, position));
			holder.activityView.setOnLongClickListener(new VoiceLongClickListener(this, holder, position, comment));
		}
		holder.activityView.setOnClickListener(new CommentVoiceClickListener(this, comment, holder));
		
		if (showMode == YoYoEnum.PageShowModel.Manage.getValue()) {
			holder.manageTextView.setOnClickListener(new CommentManageClickListener(this, position));
		}

		// Measured after layout because getHeight is still zero while the row is being bound.
		convertView.post(new HeightUpdater(this, position, convertView));
		
		return convertView;
	}
	
	public void setHandler(Handler handler) {
		this.handler = handler;
	}
	
	/**
	 * The voice bubble width grows with the clip length in seconds: a_130 plus 28 for each full 5
	 * seconds, so 23 seconds adds 23 / 5 * 28 = 112. A length of exactly 60 uses the fixed a_440
	 * width.
	 */
	public void setVoiceWidth(View view, int length) {
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (length == 60) {
			params.width =  (int) context.getResources().getDimension(R.dimen.a_440) ;
		} else {
			params.width = (int) context.getResources().getDimension(R.dimen.a_130) + length / 5 * 28;
		}
	}
	

	private void bindComment(CommentViewHolder holder, int position) {
		TopicComment comment = list.get(position);
		// Colour spans are computed before the text is set so the reply view can colour parts of
		// the comment.
		comment.setLocationsAndColorInfoWithoutNickname(context.getResources().getColor(R.color.orange),
				context.getResources().getColor(R.color.cl_4c));

		if (position == 0) {
			holder.commentImageView.setVisibility(View.VISIBLE);
		} else {
			holder.commentImageView.setVisibility(View.INVISIBLE);
		}
		MultimediaUtil.loadBigImage(comment.getPortraitUrl(), holder.headImageView, R.drawable.quanziyonghu_xiao);
		holder.nameTextView.setText(comment.getNickname());

		// The visibility test uses txt2, while the text shown comes from getComment.
		if (comment.getContent() == null 
				|| comment.getContent().getTxt2() == null) { 
			holder.replyTextView.setVisibility(View.GONE);
		} else {
			holder.replyTextView.setLocationAndColors(comment.locationColorInfos);
			holder.replyTextView.setText(comment.getComment());
			holder.replyTextView.setVisibility(View.VISIBLE);
		}
		if (comment.getVic() != null) {
			holder.activityView.setVisibility(View.VISIBLE);
			String vl = comment.getVic().len;
			// len must hold a decimal integer; Integer.valueOf throws NumberFormatException on
			// anything else.
			setVoiceWidth(holder.activityView, Integer.valueOf(vl));
			holder.activityView.setText(vl + "\"");
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.activityView
					.getLayoutParams();
			// The gap above the voice bubble is smaller when text sits above it: 6dp with text,
			// 15dp without.
			if (!TextUtils.isEmpty(comment.getTxt())) {
				params.topMargin = ScreenUtils.dpToPx(6f);
			} else {
				params.topMargin = ScreenUtils.dpToPx(15f);
			}
		} else {
			holder.activityView.setVisibility(View.GONE);
		}
		holder.timeTextView.setText(comment.getCreatetime());
		if (showMode == YoYoEnum.PageShowModel.Manage.getValue()) {
			holder.manageTextView.setVisibility(View.VISIBLE);
		} else {
			holder.manageTextView.setVisibility(View.GONE);
		}
	}

	/**
	 * Linear search that returns the first comment with a matching id. An empty or null id, or no
	 * match, gives null. Every listed comment needs a non-null id, because equals is called on it.
	 */
	protected TopicComment findCommentById(String id) {
		if (TextUtils.isEmpty(id)) {
			return null;
		}
		TopicComment find = null;
		int count = list.size();
		for (int i = 0; i < count; i++) {
			if (list.get(i).getId().equals(id)) {
				find = list.get(i);
				break;
			}
		}
		return find;
	}

	/**
	 * Index -1 means the topic post itself rather than a comment, and then the post's parent id
	 * replaces parentId. Permissions are refilled on every call, the dialog is created only once,
	 * and the labels are rebuilt for this model before the dialog is shown.
	 */
	public void showOperateDialog(View view, CommentViewHolder holder,
									int index, BaseTopicModel model, int flag) {
		selectedPosition = index;
		selectedModel = model;
		selectedHolder = holder;
		selectedFlag = flag;
		if (operationTypes == null) {
			operationTypes = new ArrayList<Integer>(4);
		} else {
			operationTypes.clear();
		}
		if (index == -1) {
			parentId = model.getParentId();
		}
		ContentTextUtils.fillCirclePermissions(operationTypes, getCircleType(), model.getIsMember(),
				model.getIsSilenced(), 27);
		if (menuDialog == null) {
			menuDialog = new MiddleListDialog(context);
			menuDialog.setOnItemClickListener(new MenuItemClickListener(this));
			menuDialog.setOnBackPressedListener(new ManageHideCallback(this));
		}
		buildMenu(model, index,  flag);
		menuDialog.setItems(menuItems);
		menuDialog.show();
	}

	/**
	 * Labels depend on member type, on whether index is -1 (the post) or a comment, on module type
	 * and on whether the current user wrote the item. For example, a member who opens someone
	 * else's comment with text in module 12 gets copy, then collect if there is no vote or
	 * promotion, then manage when memberType is above Member and tip otherwise.
	 */
	public void buildMenu(BaseTopicModel model, int index, int flag) {
		if (menuItems == null) {
			menuItems = new ArrayList<String>(4);
		} else {
			menuItems.clear();
		}
		if (memberType > YoYoEnum.CircleMemberType.NoMember.value) { // 圈子非成员不能操作
			if (index == -1) { 
				// For the post, flag 2 suppresses the copy label.
				if (flag != 2) { 
					menuItems.add(context.getString(R.string.copy));
				}
			} else { 
				// A comment offers copy only when it has text; getContent must be non-null here.
				if (!TextUtils.isEmpty(model.getContent().getTxt())) {
					menuItems.add(context.getString(R.string.copy));
				} 
			}
			if (!model.hasVote() && !model.hasPromotion()) { // ! 有投票/产品/推广 时
				menuItems.add(context.getString(R.string.collect));
			}
		}
		if (index == -1) {
			if (moduleType == 12) {
				if (XmppUtils.getCurrentUserName().equals(model.getUsername())) {
					if (!model.hasVote() && !model.hasRecs()) { //没有投票
					    menuItems.add(context.getString(R.string.editing));  //  编辑
					}
				} else {
					// Tip on another user's post in module 12 is offered only at or below Member;
					// higher roles get no label from this branch.
					if (memberType <= YoYoEnum.CircleMemberType.Member.value) {
						menuItems.add(context.getString(R.string.tip));
					}
				}
			} else {
				if (!XmppUtils.getCurrentUserName().equals(model.getUsername())) {
					menuItems.add(context.getString(R.string.tip));
				}
			}
		} else { // 评论
			if (moduleType == 12) {
				if (XmppUtils.getCurrentUserName().equals(model.getUsername())) {
					if (memberType > YoYoEnum.CircleMemberType.NoMember.value) { // 成员才能删除
						menuItems.add(context.getString(R.string.delete));
					}
				} else {
					if (memberType > YoYoEnum.CircleMemberType.Member.value) {
						menuItems.add(context.getString(R.string.manage));
					} else {
						menuItems.add(context.getString(R.string.tip));
					}
				}
			} else {
				if (XmppUtils.getCurrentUserName().equals(model.getUsername())) {
					// For own comments, module 22 needs membership to delete, while the other
					// modules outside 12 always offer delete.
					if (moduleType == 22) {
						if (memberType > YoYoEnum.CircleMemberType.NoMember.value) {
							menuItems.add(context.getString(R.string.delete));
						}
					} else {
						menuItems.add(context.getString(R.string.delete));
					}
				} else {
					menuItems.add(context.getString(R.string.tip));
				}
			}
		}
	}	
	
	/**
	 * Shows the circle operation popup anchored to v for the given item. The last argument is -1
	 * in normal mode and 1 in any other mode. A dismiss callback is attached only when the popup
	 * has none, so repeated calls keep the first one.
	 */
	final void showOperateMenu(int index, 
			View v, 
			List<Integer> operationTypes,
			String referId, 
			String userId, 
			String nickname
	) {
		selectedPosition = index;
		CircleOperator opeateUtils = getOpeateUtils();
		opeateUtils.initialize(context, handler);
		int bottomPadding = -1;
		if (showMode != 0) {
			bottomPadding = 1;
		}
		opeateUtils.showPopupWithOffset(
				v, 
				operationTypes, 
				selectedPosition,
				circleId, 
				getCircleType(), 
				referId, // commentid
				getModuleId(),
				userId, 
				nickname, 
				bottomPadding
		);
		if (opeateUtils.getPopup() != null 
				&& opeateUtils.getPopup().getDismissCallback() == null) {
			opeateUtils.getPopup().setDismissCallback(new OperateHideCallback(this));
		}
	}
	
	/**
	 * Does nothing until showOperateDialog has selected a row.
	 */
	final void hideManageView() {
		if (selectedHolder != null) {
			selectedHolder.manageTextView.setVisibility(View.GONE);
		}
	}
	
	/*********** 以下是菜单方法   ************/
	protected void copyText() {
		ClipboardManager cm = (ClipboardManager) context
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the text of the model chosen in showOperateDialog, so that call must come first.
		cm.setText(selectedModel.getTxt());
		ToastUtil.showToast(R.string.had_copy_to_clipboard);
	}
	
	protected void openTopicDetail() {
		// Casts the selected model to TopicPost, so this action expects the selection to be a
		// post, not a comment.
		ActivityLauncher.startShare(
				context, 
				moduleType, 
				topicId, 
				circleId, 
				parentId, 
				selectedModel.getId(), 
				true, 
				((TopicPost) selectedModel).getContent()
		);
	}
	
	protected void modifyPost() { 
		Intent intent = new Intent(context, Send_ModifyPostActivity.class);
		intent.putExtra("type", "mod "); 
		intent.putExtra("content", ((TopicPost) selectedModel).getContent());
		intent.putExtra("parent_id", parentId);
		intent.putExtra("postId", selectedModel.getId());
		// The module is sent as moduleType - 1, so 12 becomes 11.
		intent.putExtra("module", moduleType - 1);
		intent.putExtra("floorIndex",
				((TopicPost) selectedModel).getFloorindex());
		intent.putExtra("pageFrom", 1);
		((Activity) context).startActivityForResult(intent, 200);
	}

	protected void collectComment() {
		CircleOperator opeateUtils = getOpeateUtils();
		opeateUtils.initialize(context, handler);
		// Position -1 collects the post through ownerId with the display type and the saved flag;
		// any other position collects that comment by its id with the comment type and flag 0.
		if (selectedPosition == -1) { 
			opeateUtils.requestObjectReport(selectedPosition, ownerId,
					this.getDisplayType(), selectedFlag);
		} else { // 收藏评论- ItemId
			opeateUtils.requestObjectReport(selectedPosition, selectedModel
					.getId(), this.getOperateType(), 0);
		}
	}

	protected void tipComment() {
		CircleOperator opeateUtils = getOpeateUtils();
		opeateUtils.initialize(context, handler);
		// Both branches send the same module key from getModuleKey.
		if (selectedPosition == -1) { // 话题举报
			opeateUtils.requestPostAction(selectedPosition, ownerId,
					this.getModuleKey());
		} else { // 评论举报
			opeateUtils.requestCommentDelete(selectedPosition, selectedModel
					.getId(), this.getModuleKey());
		}
	}

	protected void manageComment() {
		// The manage label is made visible first because it is the popup's anchor;
		// OperateHideCallback hides it again when the popup is dismissed.
		selectedHolder.manageTextView.setVisibility(View.VISIBLE);
		showOperateMenu(selectedPosition, 
				selectedHolder.manageTextView, 
				operationTypes, 
				selectedModel.getId(),
				selectedModel.getUsername(), 
				selectedModel.getNickname()
		);
	}

	public void deleteComment() {
		// Nothing happens before an item has been selected. 27 is also the code handleMessage
		// treats as a deleted comment.
		if (selectedModel != null) {
			CircleOperator opeateUtils = getOpeateUtils();
			opeateUtils.initialize(context, handler);
			opeateUtils.showConfirmDialog(context, 
					27,
					"是否删除评论?", 
					selectedPosition, 
					selectedModel.getId(), 
					getModuleId()
			);
		}
	}
	
	/**
	 * Updates every comment by that user, not only the first; each comment's username must be
	 * non-null.
	 */
	protected void setSilencedByUsername(String username, int silenced) {
		int count = list.size();
		for (int i = 0; i < count; i++) {
			if ((list.get(i)).getUsername().equals(username)) {
				list.get(i)
						.setIsSilenced(silenced);
			}
		}
	}
	
	/**
	 * It always hides the manage label first, then acts only when arg2 is nonzero and obj holds a
	 * Bundle. what 5 silences the user named by id, 4 unsilences that user, 7 is ignored, and any
	 * other code looks up the comment by id and acts only if it is found.
	 */
	public static void handleMessage(TopicCommentAdapter self, Message msg) {
		self.hideManageView();
		if (msg.arg2 != 0) {
			Bundle data = (Bundle) msg.obj;
			if (data != null) {
				String id = data.getString("id");
				if (msg.what == 5) {
					self.setSilencedByUsername(id, 1);
				} else if (msg.what == 4) {
					self.setSilencedByUsername(id, 0);
				} else if (msg.what != 7) {
					TopicComment comment = self.findCommentById(id);
					if (comment != null) {
						switch (msg.what) {
						case 27: // 删除评论
							self.list.remove(comment);
							// Subtracting the stored height keeps totalHeight in step with the
							// remaining rows: with a total of 900 and a removed row of 120, the
							// listener gets 780 and arg1 as the position.
							self.totalHeight -= comment.viewHeight;
							self.notifyDataSetChanged();
							self.dataChanged = true;
							if (self.deleteListener != null) {
								self.deleteListener.onCommentDeleted();
							}
							if (self.heightListener != null) {
								self.heightListener.onHeightChanged(self.totalHeight, msg.arg1);
							}
							break;
						case 32:
							((BaseTopicModel) self.list.get(msg.arg1)).setIsCollectDeleteing(0);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}
}
