/*
 * Builds one topic post row for a ListView as a RelativeLayout. Its child views (header, content,
 * bottom bar, comment area, send-failure notice, deleted placeholder, footer text and divider) are
 * created lazily on first use, then reattached or removed on each bind, so a recycled row can
 * switch between layouts. The bind methods each pick children from the post's soft-delete flag,
 * send status, floor index and the current manage type. They then size the bottom bar through
 * updateCommentSection and anchor the divider with layoutBelowViews. Children are stacked by fixed
 * ids with BELOW rules, and findViewById on those ids tells whether a cached child is currently
 * attached.
 */
package net.quameto.guluguluapp.module.topic.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.quameto.guluguluapp.R;
import net.quameto.guluguluapp.module.topic.bean.TopicPost;
import net.quameto.guluguluapp.util.ContentTextUtils;
import net.quameto.guluguluapp.util.YoYoEnum;
import net.quameto.guluguluapp.util.ScreenUtils;

public class TopicPostItemView extends RelativeLayout {

	private Context context;
	/**
	 * Fixed child ids, each unique within this layout, so BELOW and ALIGN rules can name a sibling
	 * and findViewById can tell whether a cached child is attached.
	 */
	private final int headViewId = 1;
	private final int contentViewId = 2;
	private final int bottomViewId = 3;
	private final int commentViewId = 4;
	private final int deletedViewId = 5;
	private final int spareViewIdF = 6;
	private final int spareViewIdG = 7;
	private final int sendFailViewId = 8;
	private final int footerTextViewId = 9;
	private final int dividerLineViewId = 10;

	/**
	 * Counts passed to the bottom bar through setCounts, only for the floor-0 post in bindPostFull
	 * and bindPostFlags; set them with setBottomValues before binding.
	 */
	private int bottomValueA;
	private int bottomValueB;
	private int bottomValueC;
	private BaseAdapter adapter;
	private TopicPostHeadView headView;
	private TopicPostContentView contentView;
	private TopicPostBottomView bottomView;
	private TopicPostCommentView commentView;
	private SendFailView sendFailView;
	private DeletedView deletedView;
	private ListView listView;
	private ImageView topImageView;
	private ImageView deleteCollectionImageView;
	private TextView footerTextView;
	private View dividerLineView;

	/**
	 * Base spacing unit read from the a_10 dimension in init; margins, paddings and heights are
	 * multiples of it. For example, if it resolves to 15 px the top padding is 45 px, and 1.3
	 * units truncates from 19.5 to 19 px.
	 */
	private int unitPx = 0;
	/**
	 * Chooses which bottom-bar update runs (Manage shows stats with an arrow, other modes show
	 * love stats) and whether the header shows the user-tip manage button; bindPostWithType
	 * overwrites it.
	 */
	private int manageType = YoYoEnum.PageShowModel.Normal.getValue();
	/**
	 * Passed to the content view on every ensureContentView call, so a change takes effect on the
	 * next bind.
	 */
	private int reportType = -1;
	
	private int voteViewType;
	private int memberType;
	

	public TopicPostItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public TopicPostItemView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * Lazily builds the send-failure notice below the content view and left-aligned with it, six
	 * units tall and indented ten units. It attaches the notice if it is detached and passes the
	 * send status so the notice can show the matching text.
	 */
	private void showSendFail(int type) {
		if (sendFailView == null) {
			sendFailView = new SendFailView(context);
			sendFailView.setId(sendFailViewId);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = unitPx * 6;
			lp.topMargin = (int) (unitPx * 1.3);
			lp.leftMargin = unitPx * 10;
			lp.rightMargin = unitPx * 2;
			lp.addRule(RelativeLayout.BELOW, contentViewId);
			lp.addRule(RelativeLayout.ALIGN_LEFT, contentViewId);
			sendFailView.setLayoutParams(lp);
		}
		// The view stays cached after removal, so attachment is checked by id rather than by the
		// field being non-null.
		if (findViewById(sendFailViewId) == null) {
			addView(sendFailView);
		}
		if (sendFailView != null) {
			sendFailView.setText(type);
		}
	}

	/**
	 * Sets the press background, reads unitPx and applies the default 3-unit top padding that the
	 * bind methods reset. It also gives the row ListView layout params so the parent list can size
	 * it.
	 */
	private void init(Context context) {
		this.context = context;
		this.setBackgroundResource(R.drawable.list_press_default_xml);
		unitPx = (int) getResources().getDimension(R.dimen.a_10);
		this.setPadding(0, unitPx * 3, 0, 0);
		this.setLayoutParams(new ListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Each addRule(BELOW, ...) replaces the previous BELOW anchor, so the last non-null field
	 * wins, in the order send-failure, comment, bottom, content. The check is on the cached field,
	 * not on whether that view is currently attached.
	 */
	private void layoutBelowViews(RelativeLayout.LayoutParams params) {
		if (contentView != null)
			params.addRule(RelativeLayout.BELOW, contentViewId);
		if (bottomView != null)
			params.addRule(RelativeLayout.BELOW, bottomViewId);
		if (commentView != null)
			params.addRule(RelativeLayout.BELOW, commentViewId);
		if (sendFailView != null)
			params.addRule(RelativeLayout.BELOW, sendFailViewId);
	}

	/**
	 * A newly attached bottom bar gets default RelativeLayout params from addView, which is why
	 * the cast after addView holds; the BELOW-content rule is added only at attach time.
	 */
	private void ensureBottomView(int floorindex) {
		if (bottomView == null) {
			bottomView = new TopicPostBottomView(context);
			bottomView.setId(bottomViewId);
		}

		if (findViewById(bottomViewId) == null) {
			addView(bottomView);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView
					.getLayoutParams();
			lp.addRule(RelativeLayout.BELOW, contentViewId);
		}

		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView
				.getLayoutParams();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		lp.leftMargin = unitPx * 2;
		lp.rightMargin = unitPx * 2;
		// Floor 0 gets the shorter a_70 bar and other floors get a_86; updateCommentSection may
		// change the height again afterwards.
		if (floorindex == 0) {
			lp.height = (int) getResources().getDimension(R.dimen.a_70);
		} else {
			lp.height = (int) getResources().getDimension(R.dimen.a_86);
		}
	}

	/**
	 * Posts with a Fail or UplodFail status get a divider 1.3 units tall and all others a 0.5 dp
	 * line; the divider is then anchored below the lowest cached child.
	 */
	private void updateDividerLine(TopicPost data) {
		ensureDividerLine();
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) dividerLineView
				.getLayoutParams();
		this.setPadding(0, unitPx * 3, 0, 0);
		if (data.getSendStatus() == YoYoEnum.SendStatus.Fail.getValue() || data.getSendStatus() == YoYoEnum.SendStatus.UplodFail.getValue()) {
			lp.height = (int) (unitPx * 1.3);
		} else {
			lp.height = ScreenUtils.dpToPx(0.5f);
		}
		dividerLineView.setLayoutParams(lp);
		layoutBelowViews(lp);
	}

	/**
	 * Builds a placeholder a_140 tall, matching the row height bindPostFull sets for soft-deleted
	 * posts. It fills the placeholder with the portrait, a localized delete label, the floor index
	 * and the fire flag.
	 */
	private void showDeletedView(TopicPost data) {
		if (deletedView == null) {
			deletedView = new DeletedView(context);
			deletedView.setId(deletedViewId);
			deletedView.setGravity(Gravity.CENTER_VERTICAL);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.width = LayoutParams.MATCH_PARENT;
			lp.height = (int) (getResources().getDimension(R.dimen.a_140));
			lp.leftMargin = unitPx * 2;
			lp.rightMargin = unitPx * 2;
			lp.addRule(RelativeLayout.CENTER_VERTICAL);
			deletedView.setLayoutParams(lp);
		}
		if (findViewById(deletedViewId) == null) {
			addView(deletedView);
		}
		deletedView.setData(data.getPortraitUrl(),
				ContentTextUtils.getStringById(R.string.word_delete),
				data.getFloorindex(), data.getIsFire());
	}

	/**
	 * The list view and adapter are handed over only when the header is first created, so
	 * setListView and setAdapter must be called before the first bind to reach it.
	 */
	private void ensureHeadView() {
		if (headView == null) {
			headView = new TopicPostHeadView(context);
			headView.setListView(listView);
			headView.setAdapter(adapter);
			headView.setId(headViewId);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = unitPx * 2;
			lp.rightMargin = unitPx * 2;
			headView.setLayoutParams(lp);
		}
		if (findViewById(headViewId) == null) {
			addView(headView);
		}
	}

	/**
	 * Follows the header's rule for the list view and adapter; the content sits BELOW the header
	 * id.
	 */
	private void ensureContentView() {
		if (contentView == null) {
			contentView = new TopicPostContentView(context);
			contentView.setListView(listView);
			contentView.setAdapter(adapter);
			contentView.setId(contentViewId);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = unitPx * 2;
			lp.rightMargin = unitPx * 2;
			lp.addRule(RelativeLayout.BELOW, headViewId);
			contentView.setLayoutParams(lp);
		}
		contentView.setReportType(reportType);
		if (findViewById(contentViewId) == null) {
			addView(contentView);
		}
	}

	/**
	 * Builds a 15 dp container in the app background colour, pinned to the row bottom, with a 0.8
	 * dp line along its own bottom. Both layout-param casts hold because addView on a
	 * RelativeLayout supplies default RelativeLayout params.
	 */
	private void ensureDividerLine() {
		if (dividerLineView == null) {
			dividerLineView = new RelativeLayout(getContext());
			dividerLineView.setId(dividerLineViewId);
			addView(dividerLineView);
			android.widget.RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) dividerLineView
					.getLayoutParams();
			lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ScreenUtils.dpToPx(15);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			dividerLineView.setBackgroundResource(R.color.appbg);

			View line = new View(getContext());
			ViewGroup p = (ViewGroup) dividerLineView;
			p.addView(line);
			line.setBackgroundResource(R.drawable.divider_line_xml);
			lp = (android.widget.RelativeLayout.LayoutParams) line
					.getLayoutParams();
			lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ScreenUtils.dpToPx(0.8f);
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		}
		if(findViewById(dividerLineViewId) == null){
			addView(dividerLineView);
		}
	}
	
	/**
	 * Does nothing until the header exists; passes an empty label to the manage button.
	 */
	public void showUserTip(){
		if(headView != null){
			headView.showManageButton("");
		}
	}
	

	public void setBottomValues(int valueA,int valueB,int valueC){
		bottomValueA = valueA;
		bottomValueB = valueB;
		bottomValueC = valueC;
	}
	
	/**
	 * Binds the header with the status-aware variant when the manage type is 0 and the plain
	 * variant otherwise, then binds the content. A failed send shows the notice and removes the
	 * bottom bar and comments; otherwise the bottom bar shows stats chosen by manage type. The
	 * show flag only feeds the vote view's setJoinedHuodong.
	 */
	public void bindPostWithType(int itemIdx,int manageType, TopicPost data, boolean show) {
		this.manageType = manageType;
			ensureHeadView();
			headView.setApiData(data.getId());
			if(manageType == 0){
				headView.bindPostWithStatus(data.getIsOnTop(),
						data.getPortraitPackage(), data.getNickname(),
						data.getCreatetime(), data.getContent().loc == null ? "" : data.getContent().loc.info, 
						data.getUsername(),
						data.sendStatus);
			}
			else{
				headView.bindPost(data.getIsOnTop(), data.getPortraitPackage(),
						data.getNickname(), data.getCreatetime(),
						data.getContent().loc == null ? "" : data.getContent().loc.info, data.getUsername());
			}
			ensureContentView();

			contentView.setUserId(data.getUsername());
			contentView.setVoteViewType(voteViewType);
			contentView.setContent(data.getContent(), data.getParentId(),
					itemIdx);

			if (contentView.getVoteView() != null) {
				contentView.getVoteView().setJoinedHuodong(show);
			}
			if (data.getSendStatus() == YoYoEnum.SendStatus.Fail.getValue() || data.getSendStatus() == YoYoEnum.SendStatus.UplodFail.getValue()) {
				showSendFail(data.getSendStatus());
				// 如果发送失败，则将其余的隐藏
				if (bottomView != null) {
					removeView(bottomView);
				}
				if (commentView != null) {
					removeView(commentView);
				}
			} else {
				if (sendFailView != null) {
					removeView(sendFailView);
				}
				ensureBottomView(data.getFloorindex());
				if(manageType == YoYoEnum.PageShowModel.Manage.getValue()){
					bottomView.updateStatsAndArrow(data.getEvaluatecount(), data.getCommentcount());
				}
				else{
					bottomView.updateLoveStats(data.getEvaluatecount(),
							data.getCommentcount(), data.getIsSupport(),
							data.getIsFire());
				}
				updateBottomArea(data);
			}
			// Unlike updateDividerLine, only non-pinned posts with the Fail status (not UplodFail)
			// get the taller 1.3-unit divider; every other case uses 0.5 dp.
			ensureDividerLine();
			RelativeLayout.LayoutParams lpf = (RelativeLayout.LayoutParams) dividerLineView
					.getLayoutParams();
			this.setPadding(0, unitPx * 3, 0, 0);
			if (data.getIsOnTop() == 0) {
				if (data.getSendStatus() == YoYoEnum.SendStatus.Fail.getValue()) {
					lpf.height = (int) (unitPx * 1.3);
				} else {
					lpf.height = ScreenUtils.dpToPx(0.5f);
				}
			} else {
				lpf.height = ScreenUtils.dpToPx(0.5f);
			}
			layoutBelowViews(lpf);

	}

	/**
	 * Binds header topic info and content only, with no bottom bar. Bottom padding is 2 units for
	 * posts with neither images nor video and 3 units otherwise.
	 */
	public void bindPostContent(int itemIdx, TopicPost data) {
				
		ensureHeadView();
		headView.bindTopicInfo(data.getPortraitPackage(), data.getNickname(),
				data.getCreatetime(), data.getFloorindex(), 0,
				data.isTopicCreator(),data.getUsername(),data.getLocation());
		// In UserTip mode the header also shows its manage button.
		if(manageType == YoYoEnum.PageShowModel.UserTip.getValue()){
			showUserTip();
		}
		ensureContentView();
		contentView.setUserId(data.getUsername());
		contentView.setContent(data.getContent(), data.getParentId(), itemIdx);
		
		ensureDividerLine();
		RelativeLayout.LayoutParams lpf = (RelativeLayout.LayoutParams) dividerLineView
				.getLayoutParams();
		lpf.height = ScreenUtils.dpToPx(0.5f);
		dividerLineView.setLayoutParams(lpf);
		layoutBelowViews(lpf);
		if(!data.hasImages() && !data.hasVideo()){
			this.setPadding(0, unitPx * 3, 0, unitPx * 2);
		}
		else{
			this.setPadding(0, unitPx * 3, 0, unitPx * 3);
		}
		
	}
	
	public void bindPostItem(int itemIdx, TopicPost data,boolean show) {
		bindPostFull(itemIdx, data, true, show);
	}


	/**
	 * A soft-deleted post (issoftdelete 1) swaps every child for the deleted placeholder and fixes
	 * the row at a_140. Any other post restores WRAP_CONTENT height and rebinds header and
	 * content. A null post is ignored; otherwise the divider is updated in both cases.
	 */
	public void bindPostFull(int itemIdx, TopicPost data, boolean showHead,boolean show) {
		if (data != null) {
			if (data.getIssoftdelete() == 1) {
				showDeletedView(data);
				if (bottomView != null) {
					removeView(bottomView);
				}
				if (headView != null) {
					removeView(headView);
				}
				if (contentView != null) {
					removeView(contentView);
				}
				if (commentView != null) {
					removeView(commentView);
				}
				if (deleteCollectionImageView != null) {
					removeView(deleteCollectionImageView);
				}
				if (topImageView != null) {
					removeView(topImageView);
				}
				if (sendFailView != null) {
					removeView(sendFailView);
				}
				// The height is forced only when the parent list supplied AbsListView params;
				// other params are left as they are.
				if (getLayoutParams() instanceof AbsListView.LayoutParams) {
					AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
					lp.width = LayoutParams.MATCH_PARENT;
					lp.height = (int) getResources().getDimension(R.dimen.a_140);
				}
			} else {
				if (deletedView != null) {
					removeView(deletedView);
				}
				if (getLayoutParams() instanceof AbsListView.LayoutParams) {
					AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
					lp.width = LayoutParams.MATCH_PARENT;
					lp.height = LayoutParams.WRAP_CONTENT;
				}
				ensureHeadView();
				// 1 when the content carries an acr part and 0 otherwise; it is passed to the
				// header as the type.
				int type = data.getContent().acr == null ? 0 : 1;
				if (showHead) {
					headView.setApiData(data.getId());
					headView.bindHostInfo(data.getPortraitPackage(),
							data.getNickname(), data.getCreatetime(), data
									.getContent().loc == null ? "" : data
									.getContent().loc.info, data
									.getFloorindex(), type, data
									.getIsmodified(), data.isTopicCreator(),data.getUsername(),data.getIsFire(),
									data.getSendStatus());
					// For floor 0, UserTip mode takes precedence over the send-status display;
					// other floors show floor status.
					if(data.getFloorindex() == 0 && manageType == YoYoEnum.PageShowModel.UserTip.getValue()){
						showUserTip();
					}
					else if (data.getFloorindex() == 0) {
						headView.setSendStatus(data.getIsmodified(),
								data.sendStatus);
					} else {
						headView.setFloorStatus(data.getFloorindex(),
								data.getIsFire(), data.sendStatus);
					}
				}
				ensureContentView();
				contentView.setCircleMemberType(memberType);
				contentView.setUserId(data.getUsername());
				contentView.setVoteViewType(voteViewType);
				contentView.setContent(data.getContent(), data.getParentId(),
						itemIdx);
				
				// When show is false, no bottom bar is bound and only the content padding changes:
				// 15 dp below posts with images and 8 dp below others.
				if(show){
					if (data.getSendStatus() == YoYoEnum.SendStatus.Fail.getValue() || data.getSendStatus() == YoYoEnum.SendStatus.UplodFail.getValue()) {
						showSendFail(data.getSendStatus());
						// 如果发送失败，则将其余的隐藏
						if (bottomView != null) {
							removeView(bottomView);
						}
						if (commentView != null) {
							removeView(commentView);
						}
					} else {
						if (sendFailView != null) {
							removeView(sendFailView);
						}
						ensureBottomView(data.getFloorindex());
						// Floor 0 shows the counts supplied through setBottomValues instead of the
						// post's own counts. Normal and any unlisted manage type both use love
						// stats.
						if (data.getFloorindex() == 0) {
							bottomView.setCounts(bottomValueA, bottomValueB, bottomValueC);
						} else if (manageType == YoYoEnum.PageShowModel.Normal.getValue()) {
							bottomView.updateLoveStats(
									data.getEvaluatecount(),
									data.getCommentcount(), data.getIsSupport(),
									data.getIsFire());
						}else if(manageType == YoYoEnum.PageShowModel.Manage.getValue()){
							bottomView.updateStatsAndArrow(data.getEvaluatecount(), data.getCommentcount());
						}
						else {
							bottomView.updateLoveStats(
									data.getEvaluatecount(),
									data.getCommentcount(), data.getIsSupport(),
									data.getIsFire());
						}
						updateBottomArea(data);
					}
				}
				else{
					if(data.hasImages()){
						contentView.setPadding(0, 0, 0, ScreenUtils.dpToPx(15));
					}
					else{
						contentView.setPadding(0, 0, 0, ScreenUtils.dpToPx(8));
					}
				}
			}
			updateDividerLine(data);
		}
	}

	/**
	 * Creates the header without binding it, then binds content and, when show is set, the bottom
	 * area as bindPostFull does. With show false, the bottom bar and comments are removed and the
	 * row gets 3 units of bottom padding.
	 */
	public void bindPostFlags(int itemIdx, boolean show,
			TopicPost data) {
		if (data != null) {
			if (getLayoutParams() instanceof AbsListView.LayoutParams) {
				AbsListView.LayoutParams lp = (AbsListView.LayoutParams) getLayoutParams();
				lp.width = LayoutParams.MATCH_PARENT;
				lp.height = LayoutParams.WRAP_CONTENT;
			}
			ensureHeadView();
			ensureContentView();
			contentView.setUserId(data.getUsername());
			contentView.setVoteViewType(voteViewType);
			contentView.setContent(data.getContent(), data.getParentId(),
					itemIdx);
			if (data.getSendStatus() == YoYoEnum.SendStatus.Fail.getValue() || data.getSendStatus() == YoYoEnum.SendStatus.UplodFail.getValue()) {
				showSendFail(data.getSendStatus());
				// 如果发送失败，则将其余的隐藏
				if (bottomView != null) {
					removeView(bottomView);
				}
				if (commentView != null) {
					removeView(commentView);
				}
			} else {
				if (sendFailView != null) {
					removeView(sendFailView);
				}
				if (show) {
					if (data.getSendStatus() == YoYoEnum.SendStatus.Fail.getValue()) {
						this.setPadding(0, unitPx * 3, 0, (int)(unitPx*1.3));
					}
					else{
						this.setPadding(0, unitPx * 3, 0, 0);
					}
					ensureBottomView(data.getFloorindex());
					if (data.getFloorindex() == 0) {
						bottomView.setCounts(bottomValueA, bottomValueB, bottomValueC);
					} else if (manageType == YoYoEnum.PageShowModel.Normal
							.getValue()) {
						bottomView.updateLoveStats(data.getEvaluatecount(),
								data.getCommentcount(), data.getIsSupport(),
								data.getIsFire());
					} else if(manageType == YoYoEnum.PageShowModel.Manage.getValue()){
						bottomView.updateStatsAndArrow(data.getEvaluatecount(), data.getCommentcount());
					}
					else {
						bottomView.updateLoveStats(data.getEvaluatecount(),
								data.getCommentcount(), data.getIsSupport(),
								data.getIsFire());
					}
					updateBottomArea(data);
				} else {
					this.setPadding(0, unitPx * 3, 0, unitPx * 3);
					if (bottomView != null) {
						removeView(bottomView);
					}
					if (commentView != null) {
						removeView(commentView);
					}
				}
			}

		}
	}

	/**
	 * Always passes show as true.
	 */
	public void updateBottomArea(TopicPost data) {
		updateCommentSection(data, true);
	}

	/**
	 * Requires bottomView to exist, which callers ensure through ensureBottomView. With neither
	 * comments nor love entries, the comment area is removed and the bar is a_70 tall. With agt
	 * data it is also removed and the bar is a_60. Otherwise, when show is set, the bar is a_86
	 * and the comment area is filled.
	 */
	public void updateCommentSection(TopicPost data, boolean show) {
		if (!data.hasComments() && !data.hasLove()) {
			// 没有评论和点赞时移除评论区，底部栏使用较矮的高度
			if (commentView != null) {
				removeView(commentView);
				RelativeLayout.LayoutParams lpf = (RelativeLayout.LayoutParams) commentView
						.getLayoutParams();
				// The topMargin is reset on the cached params so a later reattach starts from
				// zero.
				lpf.topMargin = 0;
			}
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView
					.getLayoutParams();
			lp.height = (int) getResources().getDimension(R.dimen.a_70);

		}else{
			if(data.hasAgt()){
				if (commentView != null) {
					removeView(commentView);
				}
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView
						.getLayoutParams();
				lp.height = (int) getResources().getDimension(R.dimen.a_60);
			}
			
			else if (show) {
				RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bottomView
						.getLayoutParams();
				lp.height = (int) getResources().getDimension(R.dimen.a_86);
				ensureCommentView();
				RelativeLayout.LayoutParams lpf = (RelativeLayout.LayoutParams) commentView
						.getLayoutParams();
				// Vote view type 0 also passes the total comment count; other types pass the type
				// together with the score and comment lists.
				if(voteViewType == 0){
					commentView.setCommentsWithTotal(data.getScoreList(),data.getCommentList(), data.getCommentcount());
				}
				else{
					commentView.setCommentsData(voteViewType,data.getScoreList(),data.getCommentList());
				}
			}
		}

	}

	/**
	 * Created once, placed BELOW the bottom bar with 3 units of bottom padding, and reattached
	 * whenever its id is missing.
	 */
	public void ensureCommentView() {
		if (commentView == null) {
			commentView = new TopicPostCommentView(context);
			commentView.setId(commentViewId);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = unitPx * 2;
			lp.rightMargin = unitPx * 2;
			commentView.setPadding(0, 0, 0, unitPx * 3);
			lp.addRule(RelativeLayout.BELOW, bottomViewId);
			commentView.setLayoutParams(lp);
		}
		if (findViewById(commentViewId) == null) {
			addView(commentView);
		}
	}

	public void bindPostAsChild(int itemIdx, TopicPost data) {
		bindPostItem(itemIdx, data,true);
	}

	/**
	 * Reattaches the cached comment view when its id is not found among the children.
	 */
	public void ensureCommentAttached() {
		TopicPostCommentView v = (TopicPostCommentView) findViewById(commentViewId);
		if (v == null) {
			addView(commentView);
		}
	}

	/**
	 * Creates a footer text pinned to the row bottom and below the bottom bar, showing a fixed
	 * prompt string centered horizontally with 20 dp top padding. It reattaches the footer if it
	 * was removed.
	 */
	public void showFooterText() {
		if (footerTextView == null) {
			footerTextView = new TextView(getContext());
			footerTextView.setId(footerTextViewId);
			addView(footerTextView);
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) footerTextView
					.getLayoutParams();
			lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
			lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			lp.addRule(RelativeLayout.BELOW, bottomViewId);

			footerTextView.setBackgroundResource(R.drawable.bg_topic_footer_xml);
			footerTextView.setText("新鲜话题，快来发言吧");
			footerTextView.setTextAppearance(getContext(), R.style.a30b);
			footerTextView.setGravity(Gravity.CENTER_HORIZONTAL);
			footerTextView.setPadding(0, ScreenUtils.dpToPx(20), 0, 0);
		}
		if(findViewById(footerTextViewId) == null){
			addView(footerTextView);
		}
	}

	public void hideFooterText() {
		if (footerTextView != null) {
			removeView(footerTextView);
		}
	}

	public TopicPostBottomView getBottomView() {
		return bottomView;
	}

	public TopicPostCommentView getCommentView() {
		return commentView;
	}

	public TopicPostContentView getContentView() {
		return contentView;
	}

	public ImageView getDeleteCollectionImageView() {
		return deleteCollectionImageView;
	}

	public TopicPostHeadView getHeadView() {
		return headView;
	}

	/**
	 * Each non-null child writes its window position into the same array, so the result is that of
	 * the last non-null child in the order header, content, bottom bar, comment area. If none
	 * exist, the array is left untouched.
	 */
	@Override
	public void getLocationInWindow(int[] location) {
		if (headView != null)
			headView.getLocationInWindow(location);
		if (contentView != null)
			contentView.getLocationInWindow(location);
		if (bottomView != null)
			bottomView.getLocationInWindow(location);
		if (commentView != null)
			commentView.getLocationInWindow(location);
	}

	public int getManageType() {
		return manageType;
	}

	public int getReportType() {
		return reportType;
	}

	public SendFailView getSendFailView() {
		return sendFailView;
	}
	
	/**
	 * Returns null until the header has been created.
	 */
	public TextView getUserTipRightManageButton(){
		return headView == null ? null : headView.getUserTipRigthManageButton();
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * Has no effect before a bind has created the divider.
	 */
	public void setDividerLineVisible(int visibility) {
		if (dividerLineView != null) {
			dividerLineView.setVisibility(visibility);
		}
	}

	public void setListView(ListView listView) {
		this.listView = listView;
	}

	public void setManageType(int manageType) {
		this.manageType = manageType;
	}

	public void setMemberType(int memberType) {
		this.memberType = memberType;
	}

	public void setReportType(int reportType) {
		this.reportType = reportType;
	}

	public void setVoteViewType(int voteViewType) {
		this.voteViewType = voteViewType;
	}

	

}
